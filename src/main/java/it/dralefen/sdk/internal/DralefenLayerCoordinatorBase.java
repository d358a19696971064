/*
 * Shared base for layer coordinators. It holds the presentation controller, UI delegate, event
 * reporter, the theme singleton and a set of view models. Subclasses call its helpers to report
 * analytics and to judge error lists. onShow and onHide do nothing and
 * getSearchAnimCompletionListener returns null unless a subclass overrides them. onLayerEvent from
 * DralefenLayerEventDelegate is left to subclasses, which keeps this class abstract.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenUIDelegate;
import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.internal.analytics.EventReporter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class DralefenLayerCoordinatorBase implements DralefenLayerEventDelegate
{
    /**
     * Starts empty; a HashSet holds each view model at most once and is not synchronized.
     */
    final Set<DralefenBaseLayerViewModel> viewModels;
    final DralefenLayerPresentationController presentationController;
    protected final DralefenUIDelegate uiDelegate;
    protected final EventReporter eventReporter;
    protected final DralefenThemeImpl theme;

    DralefenLayerCoordinatorBase(DralefenLayerPresentationController presentationController,
                              DralefenUIDelegate uiDelegate,
                              EventReporter eventReporter)
    {
        viewModels = new HashSet<>();
        this.presentationController = presentationController;
        this.uiDelegate = uiDelegate;
        this.eventReporter = eventReporter;
        // The theme singleton is read once here, so each coordinator keeps the instance current at
        // construction.
        theme = DralefenThemeImpl.getInstance();
    }

    public SearchAnimationCompletionListener getSearchAnimCompletionListener() {
        return null;
    }

    void onShow()
    {

    }

    void onHide()
    {

    }

    protected void trackLayerEjectedEvent(String key)
    {
        // The top fragment may be null; layer_id is then sent as null rather than left out.
        DralefenBaseLayerFragment baseLayerFragment = presentationController.getTopLayerFragment();

        Map<String, Object> params = new HashMap<>();
        params.put("layer_id", baseLayerFragment != null ? baseLayerFragment.getLayerId() : null);

        eventReporter.track(LayerDescriptor.ejected(), key, params);
    }

    protected void trackLayerTapEvent(DralefenLayerEvent event)
    {
        Map<String, Object> params = new HashMap<>();
        params.put("control_id", event.getControlId());
        // A null fragment gives a null layer_id, while control_id is taken from the event as is.
        params.put("layer_id", event.getFragment() != null ? event.getFragment().getLayerId() : null);

        eventReporter.track(LayerDescriptor.controlTapped(), params);
    }

    /**
     * Returns true at the first non-null error of type IMAGE_PROCESSING, WEB_SOCKET_CONNECTION or
     * WORKFLOW_OPERATION_FAILED. A null list, null entries and all other types give false. For
     * example, [null, other, WEB_SOCKET_CONNECTION] returns true at the third entry. An error
     * whose getType() is null makes the enum switch throw NullPointerException.
     */
    boolean hasBlockingError(List<DralefenError> errors) {
        if (errors == null) return false;
        for (DralefenError error: errors) {
            if (error == null) continue;

            switch (error.getType()) {
                case IMAGE_PROCESSING:
                case WEB_SOCKET_CONNECTION:
                case WORKFLOW_OPERATION_FAILED:
                    return true;
            }
        }
        return false;
    }
}

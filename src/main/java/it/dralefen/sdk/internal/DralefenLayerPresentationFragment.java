/*
 * Hosts a drawer that shows a stack of navigable layers, plus separate containers for overlays, a
 * full-screen layer and a product preview placed in the parent fragment, and routes back presses,
 * drawer clicks and layer callbacks among them. Layers pushed before the fragment is resumed wait
 * in a queue and are replayed in onResume. Each shown layer's fragment is created fresh from its
 * stub and replaces the previous one in the drawer's container. Adding or removing an overlay or
 * full-screen layer notifies the registered presentation listeners, and drawer state changes, back
 * navigation and dismissals are reported through the shared event reporter.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.helpers.DralefenSessionProvider;
import it.dralefen.sdk.ui.DralefenFragment;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * One instance acts as the drawer's click and state callback, the layer fragments' listener, the
 * controller layers use to push, pop and present, and their session provider.
 */
public class DralefenLayerPresentationFragment
        extends
            Fragment
        implements
            DralefenDrawerEventListener,
            DralefenDrawerStateChangedListener,
            DralefenLayerListener,
            DralefenLayerPresentationController,
            DralefenSessionProvider {

    /**
     * Assigned in onViewCreated; onDestroyView sets drawer to null, so the methods that call the
     * drawer directly rely on the view existing.
     */
    DralefenDrawer drawer;
    View overlayBackgroundScrim;
    ViewGroup overlayContainer;

    /**
     * Bottom element (index 0) is the base layer and the top is the current layer; created on the
     * first resumed push and set to null in onDestroyView.
     */
    private Stack<DralefenLayer> layerStack;
    /**
     * Holds layers pushed while the fragment is not resumed, in first-in first-out order, until
     * onResume replays them.
     */
    private ArrayDeque<DralefenLayer> pendingLayerQueue;

    /**
     * Created by the first addListener call; notification and mutation both synchronize on the set
     * itself.
     */
    private Set<DralefenLayerPresentationStateChangedListener> listeners;
    /**
     * Non-null from showPreviewLayer until dismissPreviewLayer; onBackPressed uses it to route the
     * press to the preview.
     */
    DralefenProductPreviewLayerFragment previewLayerFragment;
    private DralefenPreviewLayerStateChangedListener previewLayerStateChangedListener;

    /**
     * Non-null from presentFullscreenLayer until the removal transaction in dismissFullScreenLayer
     * has run.
     */
    DralefenBaseLayerFragment fullScreenFragment;

    private DralefenDrawerStateChangedListener drawerStateChangedListener;

    /**
     * Every overlay view model displayed, kept so onDestroyView can clear their observers; being a
     * set, displaying the same model twice keeps one entry.
     */
    private final HashSet<DralefenOverlayViewModel> overlayViewModels = new HashSet<>();

    /**
     * Duration in milliseconds shared by the overlay exit animation and the drawer slide-in and
     * slide-out.
     */
    private static final long ANIMATION_LENGTH = 250L;
    /**
     * Each container's current fragment is added under its own tag, so findFragmentByTag returns
     * the fragment most recently placed there.
     */
    private static final String OVERLAY_TAG = "OVERLAY_TAG";
    private static final String LAYER_TAG = "LAYER_TAG";
    private static final String FULLSCREEN_LAYER_TAG = "FULLSCREEN_LAYER_TAG";

    public DralefenLayerPresentationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, but onDestroyView still clears the stack,
        // queue and listeners with the view.
        setRetainInstance(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dralefen_layer_presentation, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        overlayBackgroundScrim = view.findViewById(R.id.dralefenLayerPresentation_view_overlayBackgroundScrim);
        overlayContainer = view.findViewById(R.id.dralefenLayerPresentation_viewGroup_overlayContainer);
        drawer = view.findViewById(R.id.dralefenLayerPresentation_dralefenDrawer);
        // Registers this fragment so drawer clicks reach onBackClick, onScrimClick and
        // onDismissClick, and state changes reach onDrawerOpened and onDrawerClosed.
        drawer.setDrawerEventListener(this);
        drawer.setDrawerStateChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment is now resumed, so each replayed pushLayer call shows its layer instead of
        // queueing it again, and layers are shown in the order they were pushed.
        if (pendingLayerQueue != null) {
            synchronized (pendingLayerQueue) {
                while (!pendingLayerQueue.isEmpty()) {
                    pushLayer(pendingLayerQueue.remove());
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing observers detaches userFeedbackObserver, which reaches into this fragment's
        // view and child fragment manager.
        for (DralefenOverlayViewModel overlayViewModel : overlayViewModels) {
            overlayViewModel.clearObservers();
        }

        if (pendingLayerQueue != null) {
            pendingLayerQueue.clear();
            pendingLayerQueue = null;
        }

        if (layerStack != null) {
            layerStack.clear();
            layerStack = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }

        fullScreenFragment = null;

        // The drawer's listeners are detached before the field is cleared so it stops calling back
        // into this fragment.
        drawer.setDrawerEventListener(null);
        drawer.setDrawerStateChangedListener(null);
        drawer = null;

        ((ViewGroup) getView()).removeAllViews();
    }

    public boolean onBackPressed() {
        // A full-screen layer takes precedence over the preview, the overlay and the drawer: it is
        // dismissed only when it does not handle the press itself, and either way the press is
        // consumed.
        if (fullScreenFragment != null) {
            boolean backPressConsumed = fullScreenFragment.onBackPressed();
            if (!backPressConsumed) {
                dismissFullScreenLayer(true);
            }
            return true;
        }

        // The preview is closed by sending its own dismiss event through its delegate, not by
        // calling dismissPreviewLayer here; the press counts as consumed either way.
        if (previewLayerFragment != null) {
            DralefenLayerEvent dismissPreviewEvent = new DralefenLayerEvent(
                    previewLayerFragment,
                    "dralefen.button.preview.dismiss",
                    new HashMap<>());

            previewLayerFragment.eventDelegate.onLayerEvent(dismissPreviewEvent);
            return true;
        }

        // 5 is the closed drawer state
        if (drawer.getDrawerState() == 5) {
            return false;
        }

        // Only an overlay or a layer fragment can consume the press; with neither present it goes
        // back to the caller.
        if (getChildFragmentManager().findFragmentByTag(OVERLAY_TAG) != null ||
                getChildFragmentManager().findFragmentByTag(LAYER_TAG) != null) {

            // Navigated-back is tracked before any removal or pop below.
            trackTopLayerEvent();

            boolean handled = false;

            Fragment layerFragment;
            Fragment overlay = getChildFragmentManager().findFragmentByTag(OVERLAY_TAG);
            // An open overlay is removed before the layer underneath is considered: it slides
            // down, the drawer slides back in and the scrim is hidden.
            if (overlay != null && overlay.isAdded()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(0, R.anim.dralefen_anim_slide_down)
                        .remove(overlay)
                        .commit();
                animateViewIn(drawer);
                notifyOverlayRemoved();
                handled = true;
                overlayBackgroundScrim.setVisibility(View.GONE);
            } else {
                layerFragment = getChildFragmentManager().findFragmentByTag(LAYER_TAG);

                // The top layer gets first chance to handle the press itself; only if it declines
                // is the stack popped. Example: one layer left whose drawer may not close, and the
                // layer declines, so canPopLayer is false and the method returns false.
                if (layerFragment instanceof DralefenBaseLayerFragment
                        && ((DralefenBaseLayerFragment) layerFragment).onBackPressed()) {
                    handled = true;
                } else if (canPopLayer()){
                    popLayer();
                    handled = true;
                } else {
                    handled = false;
                }
            }

            return handled;
        }

        return false;
    }

    @Override
    public void onTitleUpdate(final String title) {
        // Posting to the main looper lets layers report titles from any thread; a null title is
        // shown as an empty string.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                drawer.setTitle(title == null ? "" : title);
            }
        });
    }

    @Override
    public void onDrawerOpened(DralefenDrawer drawer, int newState) {
        // The external listener hears the event before it is tracked.
        if (drawerStateChangedListener != null) {
            drawerStateChangedListener.onDrawerOpened(drawer, newState);
        }

        trackDrawerState(newState);
    }

    @Override
    public void onDrawerClosed(DralefenDrawer drawer) {
        if (drawerStateChangedListener != null) {
            drawerStateChangedListener.onDrawerClosed(drawer);
        }

        // The closed callback carries no state value, so the closed state is passed explicitly to
        // tracking.
        final int STATE_CLOSED = 5;
        trackDrawerState(STATE_CLOSED);
    }

    @Override
    public void onBackClick(View view) {
        // Back clicks are ignored while a tappable thumbnail preview is active.
        if (DralefenTappableThumbnailCoordinator.isPreviewActive()) {
            return;
        }

        // The layer is popped first, and the navigated-back event is tracked afterwards.
        popLayer();
        trackTopLayerEvent();
    }

    /**
     * Dismisses in priority order: a full-screen layer if present; otherwise the whole stack when
     * it is empty or its base layer allows the closed state; otherwise the stack is cut back to
     * its base layer. Example: stack [A, B, C] where A disallows closing becomes [A], with A's
     * fragment recreated.
     */
    @Override
    public void onScrimClick(View view) {
        if (fullScreenFragment != null) {
            dismissFullScreenLayer(true);
            return;
        }

        if (layerStack == null || layerStack.size() == 0) {
            popToRoot();
            return;
        }

        if (layerStack.get(0).getDrawerConfiguration().getAllowedStates().contains(5)) {
            popToRoot();
            return;
        }

        // The base layer is read before clearing, then pushed again so its fragment and drawer
        // configuration are reapplied.
        DralefenLayer baseLayer = layerStack.get(0);
        layerStack.clear();
        pushLayer(baseLayer);
    }

    @Override
    public void onDismissClick(View view) {
        if (DralefenTappableThumbnailCoordinator.isPreviewActive()) {
            return;
        }

        // The dismiss button behaves like a scrim click and is then tracked with the exit_button
        // dismiss type.
        onScrimClick(view);
        trackLayerDismiss("exit_button");
    }

    @Override
    public void displayOverlay(DralefenOverlayViewModel<Fragment> overlayViewModel) {
        // Recorded so onDestroyView can clear observers on this model later.
        overlayViewModels.add(overlayViewModel);

        // type 1 is the user feedback overlay
        if (overlayViewModel.getType() == 1) {
            overlayViewModel.addObserver(userFeedbackObserver);
        }

        // The overlay is added to the back stack and slides up; a previous overlay in the
        // container is replaced.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.dralefen_anim_slide_up, 0)
                .replace(R.id.dralefenLayerPresentation_viewGroup_overlayContainer, overlayViewModel.getContent(), OVERLAY_TAG)
                .addToBackStack(null)
                .commit();

        // The animated overlay exit leaves the scrim faded to zero and the container moved down by
        // its height, so both are reset before the new overlay shows.
        overlayBackgroundScrim.setAlpha(1f);
        overlayBackgroundScrim.setVisibility(View.VISIBLE);
        overlayContainer.setY(0f);
        // The drawer slides down and fades out while the overlay is on screen.
        animateViewOut(drawer);
        notifyOverlayAdded();
    }

    @Override
    public DralefenBaseLayerFragment getTopLayerFragment() {
        // Returns null when no layer fragment is present or the tagged fragment is not a
        // DralefenBaseLayerFragment.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LAYER_TAG);

        if (fragment instanceof DralefenBaseLayerFragment) {
            return (DralefenBaseLayerFragment) fragment;
        } else {
            return null;
        }
    }

    @Override
    public DralefenBaseLayerFragment getFullScreenFragment() {
        return fullScreenFragment;
    }

    @Override
    public void onSwipeToDismiss() {
        Map<String, Object> params = new HashMap<>();
        // layer_id is null when no top layer fragment exists.
        String layerId = getTopLayerFragment() == null ? null : getTopLayerFragment().getLayerId();
        params.put("layer_id", layerId);
        params.put("dismiss_type", "swipe_down");

        SharedInstanceManager.getInstance().getEventReporter().track(LayerDescriptor.dismissed(), params);
    }

    @Override
    public void pushLayer(DralefenLayer layer) {
        // A null layer is ignored.
        if (layer == null) return;

        // Before onResume the layer is only queued; onResume calls this method again for it.
        if (!isResumed()) {
            if (pendingLayerQueue == null) {
                pendingLayerQueue = new ArrayDeque<>();
            }

            pendingLayerQueue.add(layer);
            return;
        }

        if (layerStack == null) {
            layerStack = new Stack<>();
        }

        // Zero means no animation. Slide-left is used only when a layer is already on the stack
        // and the new layer is retained, so the first layer appears without animation.
        int enterAnim = 0;
        int exitAnim = 0;

        if (layerStack.size() > 0 && layer.isRetained()) {
            enterAnim = R.anim.dralefen_anim_fragment_enter_slide_left;
        }

        if (layerStack.size() > 0 && layer.isRetained()) {
            exitAnim = R.anim.dralefen_anim_fragment_exit_slide_left;
        }

        // Only layers whose isAnimated() returns true are recorded on the stack; others are shown
        // but are not seen by popLayer, canPopLayer or onScrimClick.
        if (layer.isAnimated()) {
            layerStack.push(layer);
        }

        // A new fragment is created from the stub on every push, replacing the previous top
        // fragment in the drawer.
        showLayerFragment(layer.getFragmentStub().createFragment(), enterAnim, exitAnim);
        updateDrawerLayers();
        // Only the configuration is applied here; popLayer also sets the configuration's initial
        // state.
        drawer.setDrawerConfiguration(layer.getDrawerConfiguration());
    }

    /**
     * Removes the top layer and recreates the fragment of the one below it. Example: [A, B]
     * becomes [A] and A's fragment is shown again in its initial drawer state; [A] becomes [] and
     * the drawer closes with the layer fragment removed.
     */
    @Override
    public void popLayer() {
        if (layerStack != null &&
                layerStack.size() > 0) {
            layerStack.pop();
        }

        if (layerStack != null &&
                layerStack.size() > 0) {

            int enterAnim = 0;
            int exitAnim = 0;

            // Slide-right is used when the revealed layer is retained, the reverse of the
            // slide-left used when it was pushed.
            if (layerStack.peek().isRetained()) {
                enterAnim = R.anim.dralefen_anim_fragment_enter_slide_right;
                exitAnim = R.anim.dralefen_anim_fragment_exit_slide_right;
            }

            showLayerFragment(layerStack.peek().getFragmentStub().createFragment(), enterAnim, exitAnim);
            updateDrawerLayers();
            drawer.setDrawerConfiguration(layerStack.peek().getDrawerConfiguration());
            drawer.setDrawerState(layerStack.peek().getDrawerConfiguration().getInitialState());
        } else {

            removeTopLayerFragment();
            updateDrawerLayers();
            drawer.setDrawerState(5);
        }
    }

    /**
     * Clears every layer including the base one, removes the shown layer fragment and closes the
     * drawer.
     */
    @Override
    public void popToRoot() {
        if (layerStack != null) {
            layerStack.clear();
        }

        removeTopLayerFragment();
        updateDrawerLayers();
        drawer.setDrawerState(5);
    }

    /**
     * The full-screen layer goes into its own container and is not recorded on the layer stack.
     */
    @Override
    public void presentFullscreenLayer(DralefenLayer layer) {
        if (layer == null) {
            return;
        }

        // Assigned before the transaction so onBackPressed and onScrimClick see the full-screen
        // layer immediately.
        fullScreenFragment = layer.getFragmentStub().createFragment();
        int enterAnim = 0;
        int exitAnim = 0;

        // Slide-left is used for both entry and exit only when the layer is retained.
        if (layer.isRetained()) {
            enterAnim = R.anim.dralefen_anim_fragment_enter_slide_left;
        }
        if (layer.isRetained()) {
            exitAnim = R.anim.dralefen_anim_fragment_exit_slide_left;
        }

        // Listeners are told about the full-screen layer only once the transaction has been
        // executed.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .replace(R.id.dralefenLayerPresentation_fullScreenLayerContainer, fullScreenFragment, FULLSCREEN_LAYER_TAG)
                .runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        notifyOverlayAdded();
                    }
                })
                .commit();
    }

    @Override
    public void dismissFullScreenLayer(final boolean notify) {
        // Nothing to remove when no full-screen layer is shown.
        if (fullScreenFragment == null) {
            return;
        }

        // State loss is allowed so the layer can be removed after state is saved; the field stays
        // set until the commit callback runs.
        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, 0, 0, 0)
                .remove(fullScreenFragment)
                .runOnCommit(new Runnable() {
                    @Override
                    public void run() {
                        fullScreenFragment = null;
                        // notify lets callers remove the full-screen layer without an
                        // onOverlayRemoved notification.
                        if (notify) {
                            notifyOverlayRemoved();
                        }
                    }
                })
                .commitAllowingStateLoss();
    }

    @Override
    public void showPreviewLayer(DralefenProductPreviewLayerFragment previewLayerFragment) {
        // The preview lives in the parent fragment's container, so both the parent and its view
        // are required.
        if (getParentFragment() == null || getParentFragment().getView() == null) {
            return;
        }

        if (previewLayerFragment == null) {
            return;
        }

        this.previewLayerFragment = previewLayerFragment;

        // Uses the parent's child fragment manager and adds the transaction to its back stack.
        getParentFragment().getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.dralefen_dralefenProductPreviewContainer, this.previewLayerFragment)
                .addToBackStack("")
                .commit();

        if (previewLayerStateChangedListener != null) {
            previewLayerStateChangedListener.onPreviewShown();
        }
    }

    @Override
    public void dismissPreviewLayer() {
        if (previewLayerFragment == null) {
            return;
        }

        // Removes the preview through the same parent manager used in showPreviewLayer.
        getParentFragment()
                .getChildFragmentManager()
                .beginTransaction()
                .remove(previewLayerFragment)
                .commit();

        // Cleared before the listener runs, so onBackPressed no longer routes to the preview.
        previewLayerFragment = null;

        if (previewLayerStateChangedListener != null) {
            previewLayerStateChangedListener.onDismiss();
        }
    }

    @Override
    public void proactiveSearchDidFail() {
        // A failed proactive search is reported to the preview listener as an error.
        if (previewLayerStateChangedListener != null) {
            previewLayerStateChangedListener.onError();
        }
    }

    public void setPreviewLayerStateChangedListener(DralefenPreviewLayerStateChangedListener previewLayerStateChangedListener) {
        this.previewLayerStateChangedListener = previewLayerStateChangedListener;
    }

    @Override
    public View getRootView() {
        // Null when this fragment has no view.
        return getView() == null ? null : getView().getRootView();
    }

    @Override
    public final DralefenSession getSession() {
        // The parent fragment must be a DralefenFragment; any other parent causes a
        // ClassCastException.
        return ((DralefenFragment)getParentFragment()).getSession();
    }

    /**
     * Null is ignored; because listeners is a set, adding the same listener twice keeps one entry.
     */
    public void addListener(DralefenLayerPresentationStateChangedListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            listeners = new HashSet<>();
        }

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(DralefenLayerPresentationStateChangedListener listener) {
        if (listener == null) {
            return;
        }

        // Nothing to remove before any listener was added or after onDestroyView.
        if (listeners == null) {
            return;
        }

        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Same as popToRoot, but resets the drawer instead of setting it to the closed state.
     */
    public void resetLayerStack() {
        if (layerStack != null) {
            layerStack.clear();
        }

        removeTopLayerFragment();
        updateDrawerLayers();
        drawer.resetDrawer();
    }

    /**
     * A null fragment is ignored. The same animation pair is used for the pop direction of the
     * transaction.
     */
    private void showLayerFragment(DralefenBaseLayerFragment fragment, int enterAnim, int exitAnim) {
        if (fragment == null) {
            return;
        }

        // Lets the layer report title updates back to onTitleUpdate.
        fragment.setLayerListener(this);

        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim)
                .replace(R.id.dralefenDrawer_viewGroup_fragmentContainer, fragment, LAYER_TAG)
                .commit();
    }

    private void removeTopLayerFragment() {
        // Removes whatever fragment is under LAYER_TAG; state loss is allowed so this also works
        // after state is saved.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(LAYER_TAG);
        if (fragment != null) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Reports whether onBackPressed may pop; false with no stack or an empty one.
     */
    private boolean canPopLayer() {
        if (layerStack == null) {
            return false;
        }

        if (layerStack.size() == 0) {
            return false;
        }

        // a single remaining layer can only be popped if its drawer may be closed
        if (layerStack.size() == 1) {
            if (!layerStack.get(0).getDrawerConfiguration().getAllowedStates().contains(5)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Listener callbacks run while the lock on the set is held.
     */
    void notifyOverlayAdded() {
        if (listeners == null) {
            return;
        }

        synchronized (listeners) {
            for (DralefenLayerPresentationStateChangedListener l : listeners) {
                l.onOverlayAdded();
            }
        }
    }

    void notifyOverlayRemoved() {
        if (listeners == null) {
            return;
        }

        synchronized (listeners) {
            for (DralefenLayerPresentationStateChangedListener l : listeners) {
                l.onOverlayRemoved();
            }
        }
    }

    public void setDrawerStateChangedListener(DralefenDrawerStateChangedListener listener) {
        this.drawerStateChangedListener = listener;
    }

    private void updateDrawerLayers() {
        // Passes the stack as it stands, which is null before the first resumed push or after
        // onDestroyView.
        drawer.updateBackVisibility(layerStack);
    }

    /**
     * Records a navigated-back event with the id of the layer fragment currently under LAYER_TAG,
     * or null.
     */
    private void trackTopLayerEvent() {
        DralefenBaseLayerFragment layerFragment = getTopLayerFragment();
        String layerId = layerFragment != null ? layerFragment.getLayerId() : null;

        Map<String, Object> params = new HashMap<>();
        params.put("layer_id", layerId);

        SharedInstanceManager.getInstance().getEventReporter().track(LayerDescriptor.navigatedBack(), params);
    }

    private void trackDrawerState(int state) {
        // The numeric drawer state is converted to a name before being sent.
        String stateString = LayerDescriptor.drawerStateName(state);

        Map<String, Object> params = new HashMap<>();
        params.put("drawer_state", stateString);

        SharedInstanceManager.getInstance().getEventReporter().track(LayerDescriptor.drawerStateChanged(), params);
    }

    private void trackLayerDismiss(String dismissType) {
        DralefenBaseLayerFragment layerFragment = getTopLayerFragment();
        String layerId = layerFragment != null ? layerFragment.getLayerId() : null;

        Map<String, Object> params = new HashMap<>();
        params.put("layer_id", layerId);
        params.put("dismiss_type", dismissType);

        SharedInstanceManager.getInstance().getEventReporter().track(LayerDescriptor.dismissed(), params);
    }

    /**
     * Handles two commands from the user feedback overlay: showing a retry snackbar after a failed
     * submission, and removing the overlay with or without animation. Other commands are ignored.
     */
    private final DralefenOverlayViewModelObserver userFeedbackObserver = new DralefenOverlayViewModelObserver() {
        @Override
        public void onUpdate(DralefenOverlayViewModel viewModel, DralefenOverlayViewModelCommand command) {
            switch (command.getName()) {
                case "user_feedback.display_retry":
                    // The score is kept so the retry action can submit the same value again.
                    final int score = (Integer) command.getArguments().get("user_feedback.payload.score");
                    final Snackbar snackbar = Snackbar.make(getView(), R.string.dralefen_user_feedback_submission_error, Snackbar.LENGTH_LONG);
                    snackbar.setActionTextColor(ContextCompat.getColor(getContext(), R.color.dralefen_blue));
                    snackbar.setAction(R.string.dralefen_user_feedback_retry, createRetryClickListener(viewModel, snackbar, score));
                    snackbar.show();
                    break;

                case "user_feedback.remove_fragment":

                    Fragment overlay = getChildFragmentManager().findFragmentByTag(OVERLAY_TAG);
                    // With no overlay present, the drawer is not animated back and listeners are
                    // not notified.
                    if (overlay == null) {
                        return;
                    }

                    boolean animateExit = (Boolean) command.getArguments().get("user_feedback.payload.should_animate");

                    // The container slides down by its own height before the overlay is removed,
                    // and the scrim fades out and is then hidden.
                    if (animateExit) {
                        overlayContainer
                                .animate()
                                .y(overlayContainer.getHeight())
                                .setDuration(ANIMATION_LENGTH)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The overlay is looked up again when the animation ends,
                                        // since the tagged fragment may have changed;
                                        // removeFragment ignores null.
                                        removeFragment(getChildFragmentManager().findFragmentByTag(OVERLAY_TAG));
                                    }
                                })
                                .start();

                        overlayBackgroundScrim
                            .animate()
                            .alpha(0f)
                            .setDuration(ANIMATION_LENGTH)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    overlayBackgroundScrim.setVisibility(View.GONE);
                                }
                            })
                            .start();

                    } else {
                        overlayBackgroundScrim.setVisibility(View.GONE);
                        getChildFragmentManager()
                                .beginTransaction()
                                .remove(getChildFragmentManager().findFragmentByTag(OVERLAY_TAG))
                                .commit();
                    }

                    // The drawer returns and listeners are notified immediately, without waiting
                    // for the exit animation to finish.
                    animateViewIn(drawer);
                    notifyOverlayRemoved();
                    break;

                default:
                    break;
            }
        }

        // Removes the fragment allowing state loss, because it runs from an animation end
        // callback.
        void removeFragment(Fragment fragment) {
            if (fragment == null) {
                return;
            }

            getChildFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    };

    /**
     * Moves the view back to y 0 at full opacity, reversing animateViewOut.
     */
    void animateViewIn(View view) {
        if (view == null) {
            return;
        }

        view.animate()
                .y(0f)
                .alpha(1f)
                .setDuration(ANIMATION_LENGTH)
                .start();
    }

    /**
     * Moves the view down by its own height while fading it to transparent.
     */
    private void animateViewOut(View view) {
        if (view == null) {
            return;
        }

        view
                .animate()
                .y(view.getHeight())
                .alpha(0f)
                .setDuration(ANIMATION_LENGTH)
                .start();
    }

    /**
     * The retry action closes the snackbar and dispatches a new submit event carrying the original
     * score to the overlay's view model.
     */
    private View.OnClickListener createRetryClickListener(final DralefenOverlayViewModel viewModel,
                                                          final Snackbar snackbar,
                                                          final int score) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                snackbar.dismiss();
                viewModel.dispatchEvent(DralefenUserFeedbackViewModelEvent.createSubmit(score));
            }
        };
    }
}

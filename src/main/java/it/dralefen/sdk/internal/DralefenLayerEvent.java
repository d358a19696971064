/*
 * Immutable record of one event raised by a layer fragment: the fragment, the id of the control
 * involved and a parameter map. It is the argument of DralefenLayerEventDelegate.onLayerEvent and
 * feeds trackLayerTapEvent's control_id and layer_id.
 */
package it.dralefen.sdk.internal;

import java.util.Map;

class DralefenLayerEvent
{
    private final DralefenBaseLayerFragment fragment;
    private final String controlId;
    private final Map<String, Object> params;

    DralefenLayerEvent(DralefenBaseLayerFragment fragment, String controlId, Map<String, Object> params)
    {
        this.fragment = fragment;
        this.controlId = controlId;
        // The map is kept by reference, so changes made by its creator show through getParams.
        this.params = params;
    }

    String getControlId()
    {
        return controlId;
    }

    DralefenBaseLayerFragment getFragment()
    {
        return fragment;
    }

    Map<String, Object> getParams()
    {
        return params;
    }
}

/*
 * Stub for the list layer, carrying an extra expanded flag alongside the base stub state.
 * createFragment builds a fresh fragment on each call.
 */
package it.dralefen.sdk.internal;

import android.os.Bundle;

/**
 * Builds a DralefenListLayerFragment; expanded is handed on as setAnimateToHeader.
 */
class DralefenLayerFragmentStub_List extends DralefenLayerFragmentStub
{
    /**
     * Fixed at construction, so every fragment from this stub gets the same header-animation
     * setting.
     */
    private boolean expanded;

    DralefenLayerFragmentStub_List(DralefenBaseLayerViewModel viewModel,
                                DralefenLayerEventDelegate eventDelegate,
                                Bundle arguments,
                                boolean expanded)
    {
        super(viewModel, eventDelegate, arguments);
        this.expanded = expanded;
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenListLayerFragment frag = new DralefenListLayerFragment();
        // Set before configure, so the flag is already in place when arguments, delegate and view
        // model arrive.
        frag.setAnimateToHeader(expanded);
        configure(frag);
        return frag;
    }
}

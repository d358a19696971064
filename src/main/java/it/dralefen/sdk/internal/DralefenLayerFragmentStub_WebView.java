/*
 * Stub for the web view layer, built with or without an arguments bundle. Each createFragment call
 * returns a new fragment wired by configure.
 */
package it.dralefen.sdk.internal;

import android.os.Bundle;

/**
 * Builds a DralefenWebViewLayerFragment, with or without an arguments bundle.
 */
class DralefenLayerFragmentStub_WebView extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_WebView(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate)
    {
        // Leaves arguments null, so the fragment receives a null bundle from configure.
        super(viewModel, eventDelegate);
    }

    DralefenLayerFragmentStub_WebView(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate, Bundle arguments)
    {
        // The bundle given here is what configure attaches to every fragment this stub builds.
        super(viewModel, eventDelegate, arguments);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment frag = new DralefenWebViewLayerFragment();
        configure(frag);
        return frag;
    }
}

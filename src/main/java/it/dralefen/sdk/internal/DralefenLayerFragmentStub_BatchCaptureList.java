/*
 * Stub for the batch capture list layer. Each createFragment call makes a new fragment, and
 * configure attaches the stored bundle, delegate, LabsManager and view model. A null bundle is
 * passed on as null.
 */
package it.dralefen.sdk.internal;

import android.os.Bundle;

/**
 * Builds a DralefenBatchCaptureListLayerFragment whose arguments are the given bundle.
 */
class DralefenLayerFragmentStub_BatchCaptureList extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_BatchCaptureList(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate, Bundle bundle)
    {
        super(viewModel, eventDelegate, bundle);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment fragment = new DralefenBatchCaptureListLayerFragment();
        configure(fragment);
        return fragment;
    }
}

/*
 * Stub for the batch capture loading layer; each createFragment call yields a new fragment that
 * configure has given the view model, delegate and LabsManager.
 */
package it.dralefen.sdk.internal;

/**
 * Builds a DralefenBatchCaptureLoadingLayerFragment with no arguments bundle.
 */
class DralefenLayerFragmentStub_BatchCaptureLoading extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_BatchCaptureLoading(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate) {
        super(viewModel, eventDelegate);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment frag = new DralefenBatchCaptureLoadingLayerFragment();
        configure(frag);
        return frag;
    }
}

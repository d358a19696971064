/*
 * Stub for an autoshow loading layer; each createFragment call makes a fresh fragment and wires it
 * through configure before returning it.
 */
package it.dralefen.sdk.internal;

/**
 * Builds a DralefenAutoshowLoadingFragment with no arguments bundle.
 */
class DralefenLayerFragmentStub_AutoshowLoading extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_AutoshowLoading(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate)
    {
        super(viewModel, eventDelegate);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment frag = new DralefenAutoshowLoadingFragment();
        configure(frag);
        return frag;
    }
}

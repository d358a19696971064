/*
 * Stub for the loading layer; each createFragment call builds a new fragment and wires it through
 * configure with the stored view model and delegate.
 */
package it.dralefen.sdk.internal;

/**
 * Builds a DralefenLoadingLayerFragment with no arguments bundle.
 */
class DralefenLayerFragmentStub_Loading extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_Loading(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate)
    {
        super(viewModel, eventDelegate);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment frag = new DralefenLoadingLayerFragment();
        configure(frag);
        return frag;
    }
}

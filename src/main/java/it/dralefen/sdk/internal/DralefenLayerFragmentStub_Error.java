/*
 * Stub for the error layer; createFragment builds a new fragment per call and wires it through
 * configure with the shared view model and delegate.
 */
package it.dralefen.sdk.internal;

/**
 * Builds a DralefenErrorLayerFragment with no arguments bundle.
 */
class DralefenLayerFragmentStub_Error extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_Error(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate) {
        super(viewModel, eventDelegate);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment frag = new DralefenErrorLayerFragment();
        configure(frag);
        return frag;
    }
}

/*
 * Stub for the search history layer; createFragment returns a new fragment on each call, already
 * given the stub's view model, delegate and LabsManager.
 */
package it.dralefen.sdk.internal;

/**
 * Builds a DralefenSearchHistoryLayerFragment with no arguments bundle.
 */
class DralefenLayerFragmentStub_SearchHistory extends DralefenLayerFragmentStub
{
    DralefenLayerFragmentStub_SearchHistory(DralefenBaseLayerViewModel viewModel, DralefenLayerEventDelegate eventDelegate)
    {
        super(viewModel, eventDelegate);
    }

    @Override
    DralefenBaseLayerFragment createFragment()
    {
        DralefenBaseLayerFragment frag = new DralefenSearchHistoryLayerFragment();
        configure(frag);
        return frag;
    }
}

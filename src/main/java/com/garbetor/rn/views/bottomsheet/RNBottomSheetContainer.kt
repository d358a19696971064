package com.garbetor.rn.views.bottomsheet

/**
 * Interactions that an Action Layout / parent can perform on the Container View.
 * Any new additions to this interface have to be implemented by all existing implementations.
 */
interface RNBottomSheetContainer {

    /**
     * Called once the view is laid out, with the maximum size of the expanded view.
     */
    fun onViewReady(maxExpandedSize: Int)

    /**
     * Toggle the state of the bottom sheet
     */
    fun onToggle()

    /**
     * Expands the bottom sheet as and when required.
     */
    fun onRequestExpand()

    /**
     * Collapses the Bottom sheet as and when required
     */
    fun onRequestCollapse()

    /**
     * Resets the Bottom sheet to its PEEKING state
     */
    fun onRequestPeekingState()

    /**
     * Hides the pilot view.
     */
    fun hidePilotView()
}

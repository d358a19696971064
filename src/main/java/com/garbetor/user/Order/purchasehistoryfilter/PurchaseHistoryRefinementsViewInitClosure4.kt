/*
 * Scroll listener that re-applies the dark or light pill mode of a PurchaseHistoryRefinementsView
 * on every scroll callback. It reads the bottom-sheet state that it shares with that view's
 * observer.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.atomic.AtomicReference

class PurchaseHistoryRefinementsViewInitClosure4 internal constructor(
    private val isBottomSheetOpen: AtomicReference<Boolean?>,
    private val refinementsView: PurchaseHistoryRefinementsView
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A null state counts as closed.
        if (isBottomSheetOpen.get() == true)
            refinementsView.onBottomSheetOpen()
        else
            refinementsView.onBottomSheetClosed()
    }
}

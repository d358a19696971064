/*
 * Keeps the view model's bottom-sheet visibility flag in step with the sheet's own state. Hiding
 * the sheet clears the flag and full expansion sets it, while slide progress and all other states
 * are ignored.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class PurchaseHistoryFilterBottomSheetInitClosure1x1(private val viewModel: PurchaseHistoryFilterViewModel) :
    BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slide: Float) {}

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                // It writes only when the flag disagrees, so a state report that already matches
                // causes no update.
                if (viewModel?.shouldShowBottomSheet()?.value == true) {
                    viewModel?.setBottomSheetVisibility(false)
                }
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                if (viewModel?.shouldShowBottomSheet()?.value == false) {
                    viewModel?.setBottomSheetVisibility(true)
                }
            }
        }
    }
}

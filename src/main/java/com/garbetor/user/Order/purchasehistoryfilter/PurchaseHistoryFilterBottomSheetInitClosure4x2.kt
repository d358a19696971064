/*
 * When the attached animation ends, sets searchSortFilterView to GONE, so it leaves the layout;
 * the behavior is the same as PurchaseHistoryFilterBottomSheetInitClosure4x1.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.garbetor.R

class PurchaseHistoryFilterBottomSheetInitClosure4x2(private val fragment: PurchaseHistoryFilterBottomSheet) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.findViewById<View>(R.id.searchSortFilterView).visibility = View.GONE
    }
}

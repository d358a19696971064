/*
 * Hides searchSortFilterView once the attached animation ends, so the view stays visible while
 * animating and then stops taking layout space.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.garbetor.R

class PurchaseHistoryFilterBottomSheetInitClosure4x1(private val fragment: PurchaseHistoryFilterBottomSheet) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.findViewById<View>(R.id.searchSortFilterView).visibility = View.GONE
    }
}

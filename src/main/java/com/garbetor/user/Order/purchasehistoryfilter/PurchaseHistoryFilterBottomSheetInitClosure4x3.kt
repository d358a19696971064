/*
 * Sets the filterView RecyclerView to GONE when the attached animation ends, so the list leaves
 * the layout only after it finishes animating rather than vanishing partway.
 */
package com.garbetor.user.Order.purchasehistoryfilter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R

class PurchaseHistoryFilterBottomSheetInitClosure4x3(private val fragment: PurchaseHistoryFilterBottomSheet) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        fragment.findViewById<RecyclerView>(R.id.filterView).visibility = View.GONE
    }
}

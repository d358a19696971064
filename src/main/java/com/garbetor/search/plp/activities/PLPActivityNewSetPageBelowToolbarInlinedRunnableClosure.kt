/*
 * Pushes a coordinator layout down so that it starts below an app bar, by setting its top margin
 * to the app bar's current height.
 */
package com.garbetor.search.plp.activities

import android.widget.RelativeLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout

class PLPActivityNewSetPageBelowToolbarInlinedRunnableClosure(private val appBar: AppBarLayout, private val parent: CoordinatorLayout) : Runnable {

    override fun run() {
        appBar.requestLayout()
        // The cast requires the parent's params to be RelativeLayout params, and any other type
        // throws.
        val params = parent.layoutParams as RelativeLayout.LayoutParams
        params.setMargins(0, appBar.height, 0, 0)
        parent.layoutParams = params
    }
}

/*
 * Lays out a list of breadcrumbs as plain text views in one horizontal row, and rebuilds the whole
 * row from scratch each time a list is set.
 */
package com.garbetor.pip.views.breadcrumbs

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.garbetor.R
import com.garbetor.product.network.response.plp.BreadCrumb

/** The product page's breadcrumbs: the product's categories in a row, each after a separator. */
class BreadcrumbsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
    }

    /** Shows these steps in place of those shown. */
    fun setBreadcrumbsDataSet(breadCrumbs: List<BreadCrumb>) {
        // Clearing first stops repeated calls from appending a second row of steps; an empty list
        // leaves the view empty.
        removeAllViews()
        breadCrumbs.forEachIndexed { index, breadCrumb ->
            val step = TextView(context)
            step.text = if (index == 0) breadCrumb.label else context.getString(R.string.breadcrumb_step, breadCrumb.label)
            addView(step)
        }
    }
}

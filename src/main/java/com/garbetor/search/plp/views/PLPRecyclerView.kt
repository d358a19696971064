/*
 * Gives the product list's rows a RecyclerView type that screens can hand out and subclass.
 */
package com.garbetor.search.plp.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** The list that shows a product list's rows (a screen without one answers null for it). */
open class PLPRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}

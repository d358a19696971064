/*
 * Wraps the divider drawable in an InsetDrawable with dp insets converted to pixels. The plain
 * drawable is kept, so padding always applies to it and never to an earlier wrapper.
 */
package com.garbetor.core.views.cards.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import com.garbetor.core.utils.DeviceUtils

/**
 * A list's divider drawn with padding around it: a carousel's dividers stop short of the cards'
 * top and bottom edges.
 */
class PaddedDividerItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

    private var divider: Drawable? = null

    override fun setDrawable(drawable: Drawable) {
        divider = drawable
        super.setDrawable(drawable)
    }

    /** The padding, in dp, on each side of the divider given last. */
    fun setPaddingInDp(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        // Does nothing until setDrawable has run. A later setDrawable replaces the padded divider
        // with an unpadded one, and calling this again replaces the padding rather than adding to
        // it.
        divider?.let {
            super.setDrawable(InsetDrawable(it, DeviceUtils.dipToPixel(left), DeviceUtils.dipToPixel(top),
                DeviceUtils.dipToPixel(right), DeviceUtils.dipToPixel(bottom)))
        }
    }
}

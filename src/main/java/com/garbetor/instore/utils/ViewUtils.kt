/*
 * A layout helper that changes margins only through MarginLayoutParams.
 */
package com.garbetor.instore.utils

import android.view.View
import android.view.ViewGroup

/** Sets [view]'s margins (in pixels) where its layout parameters have margins, and lays it out again. */
fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
    (view.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        // Views without margin parameters are left untouched.
        it.setMargins(left, top, right, bottom)
        view.requestLayout()
    }
}

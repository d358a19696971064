/*
 * Kotlin object whose @JvmStatic functions Java calls as static methods: a visible/gone toggle and
 * a walk through context wrappers to find the app's base activity.
 */
package com.garbetor.core.utils

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import com.garbetor.core.activities.AbstractActivity

/** Small utilities of the app's views. */
object ViewUtils {

    /** Shows the view, or takes it out of the layout (gone). */
    @JvmStatic
    fun setViewVisible(view: View, isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** The app screen that the context is, or wraps; null when it is none. */
    @JvmStatic
    fun getContextAsAbstractActivity(context: Context?): AbstractActivity? {
        var current = context
        // Each wrapper's baseContext is followed until a context that wraps nothing is reached; a
        // null context stops at once, since null isn't a ContextWrapper.
        while (current is ContextWrapper) {
            if (current is AbstractActivity) {
                return current
            }
            current = current.baseContext
        }
        return null
    }
}

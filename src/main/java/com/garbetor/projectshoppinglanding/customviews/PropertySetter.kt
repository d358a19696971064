/*
 * Sets only translationZ, which Android adds to the view's elevation.
 */
package com.garbetor.projectshoppinglanding.customviews

import android.view.View

/** Sets a view's properties for the sticky header: its elevation above the content below it. */
object PropertySetter {

    fun setTranslationZ(view: View, translationZ: Float) {
        view.translationZ = translationZ
    }
}

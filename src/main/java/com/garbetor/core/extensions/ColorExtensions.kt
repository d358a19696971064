/*
 * Kotlin extension forms of ColorUtils' colour parsing and contrast rules, which live there, plus
 * an image tint helper.
 */
package com.garbetor.core.extensions

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.garbetor.core.utils.ColorUtils

/** The colour of an "R,G,B" text (each 0 to 255); null when the text is not one. */
fun String.toColor(): Int? = ColorUtils.toColor(this)

/** The text colour that reads on this background colour: black on light colours, white on dark ones. */
fun Int.getForegroundColorForBackground(): Int = ColorUtils.getForegroundColorForBackground(this)

/** Tints the image with a colour (a colour, not a colour resource). */
fun ImageView.tintNonRes(color: Int) {
    // Sets one colour for every view state, replacing any tint the image had; ImageViewCompat
    // applies it on older platforms too.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}

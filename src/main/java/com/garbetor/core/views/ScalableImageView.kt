/*
 * Sets FIT_CENTER so the picture keeps its proportions and is scaled, centred, to whatever size
 * the layout gives the view.
 */
package com.garbetor.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose picture scales with the size it is given (the rating stars, made smaller for
 * a long review count).
 */
class ScalableImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.FIT_CENTER
    }
}

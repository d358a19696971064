/*
 * Builds a clickable frame holding one centred TextView whose text and colour the two setters
 * change, while the frame itself takes the background and the touches.
 */
package com.garbetor.core.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * A button laid out as a frame around its text, whose text and text colour the screen sets.
 */
class CustomLayoutButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val buttonText = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        // Lets the frame take touches and show its pressed state even before a click listener is
        // set.
        isClickable = true
        addView(buttonText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setCustomButtonText(text: String) {
        buttonText.text = text
    }

    fun setCustomButtonTextColor(color: Int) {
        buttonText.setTextColor(color)
    }
}

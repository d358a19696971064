package com.garbetor.pip.views.stickyheader

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The sticky header's text: the page's title with its rating, as one formatted text.
 */
class RatingIntegratedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs)

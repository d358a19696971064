package com.garbetor.tutorialpages.view

import android.content.Context
import android.util.AttributeSet

/** The video of the tutorial pages and of the in-store landing screen. */
class VideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : android.widget.VideoView(context, attrs)

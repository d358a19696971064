/*
 * Hides the voice search banner card when the animation this listener is attached to finishes.
 */
package com.garbetor.search.plp.activities

import android.view.View
import android.view.animation.Animation

import androidx.cardview.widget.CardView

import com.garbetor.R

class PLPActivityNewAudioCompleteReceiverOnReceiveClosure1x1(private val activity: PLPActivityNew) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    /**
     * Setting GONE rather than INVISIBLE also frees the banner's layout space.
     */
    override fun onAnimationEnd(animation: Animation?) {
        activity.findViewById<CardView>(R.id.voice_search_banner).visibility = View.GONE
    }
}

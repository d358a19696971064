/*
 * Animation listener for the first flip of the spoken-search card. When that animation ends, it
 * shows the search key on the card, unless the key is null or empty, and switches the text to
 * color c9. It then hands the same key and url to the activity's startSecondFlipAnimation, which
 * navigates after the second flip.
 */
package com.garbetor.search.voice

import android.view.animation.Animation
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garbetor.R

class VoiceSearchActivityStartFirstFlipAnimationClosure internal constructor(private val searchkey: String?, private val activity: VoiceSearchActivity, private val url: String?) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {

    }

    override fun onAnimationEnd(animation: Animation?) {
        if (!searchkey.isNullOrEmpty()) {
            activity.findViewById<TextView>(R.id.cvSpokenSearchView).text = searchkey
        }
        activity.findViewById<TextView>(R.id.cvSpokenSearchView).setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.c9))
        activity.startSecondFlipAnimation(searchkey, url)
    }

    override fun onAnimationRepeat(animation: Animation?) {

    }

}

/*
 * Hosts a bottom sheet of pricing info whose body is a web page, kept hidden until
 * setMapPricingInfo opens it. Opening finds a header and a shaded backdrop in the parent view,
 * sizes the sheet from them, flattens the header, loads the page and expands the sheet. A done
 * button, a backdrop tap or hideMapPricingInfo collapses it, and the state callback then lifts the
 * header again.
 */
package com.garbetor.pip.views.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.Environment
import com.garbetor.R

/**
 *
 * This class is responsible for bottom sheet for "MAP Pricing" info.
 */

class PIPMapPricingInfoBottomSheet : CoordinatorLayout {
    /**
     * Each constructor binds this to the inflated sheet and sets it hidden before any call
     * arrives.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Filled from the parent only when the sheet is opened; the hide method depends on that having
     * happened.
     */
    private lateinit var stickyHeader: View
    private lateinit var transparentBackground: View

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.pip_info_map, this)
        val constraintLayout = findViewById<View>(R.id.pipMapPricingInfo)
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.pip_info_map, this)
        val constraintLayout = findViewById<View>(R.id.pipMapPricingInfo)
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setMapPricingInfo(top: Int) {
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val layoutParams = findViewById<ConstraintLayout>(R.id.pipMapPricingInfo).layoutParams
        // Example: header bottom 100 plus top 900 is 1000, times .55 gives 550 px; fractions are
        // dropped by toInt.
        layoutParams.height = ((stickyHeader.bottom + top) * .55).toInt()
        findViewById<ConstraintLayout>(R.id.pipMapPricingInfo).layoutParams = layoutParams
        ViewCompat.setElevation(stickyHeader, 0F)
        transparentBackground.visibility = View.VISIBLE


        // JavaScript is turned on before loading, so the page's scripts run on this load.
        val webSettings: WebSettings = findViewById<WebView>(R.id.info_webview).settings
        webSettings.javaScriptEnabled = true
        // The page name is appended to the base URL without a separator, so any slash must come
        // from the base; the page reloads on every open.
        findViewById<WebView>(R.id.info_webview).loadUrl(Environment.instance.getHelpFAQBaseUrl("faq") + "minimum_advertised_pricing_info.html")

        // Consumes every touch on the sheet so nothing behind it reacts while it is open.
        findViewById<ConstraintLayout>(R.id.pipMapPricingInfo).setOnTouchListener { v, event ->
            true
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Replaced on each open; it acts only on collapsed or hidden states, hiding the backdrop
        // and giving the header elevation 12.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheetView: View, fl: Float) {
            }

            override fun onStateChanged(bottomSheetView: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    transparentBackground.visibility = View.GONE
                    ViewCompat.setElevation(stickyHeader, 12F)
                }
            }
        })

        // Done and backdrop taps collapse the sheet and hide the backdrop directly; the callback
        // then restores the header.
        findViewById<TextView>(R.id.actionDone).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
    }

    /**
     * Only valid after setMapPricingInfo, which sets the backdrop field this reads.
     */
    fun hideMapPricingInfo() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    /**
     * Reports true only in the expanded state, not while the sheet is moving.
     */
    fun isVisible() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

}

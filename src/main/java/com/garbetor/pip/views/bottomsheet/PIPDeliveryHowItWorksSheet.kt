/*
 * Wraps a hidden bottom sheet of delivery info that callers expand with showDeliveryDetails and
 * collapse with hideDeliveryDetails. Showing reads a header and a shaded backdrop from the parent
 * view, sets the sheet height from the header, drops the header's elevation and shows the
 * backdrop. A state callback restores both once the sheet collapses or hides. When a feature flag
 * is on, two info lines are also removed.
 */
package com.garbetor.pip.views.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.Environment
import com.garbetor.R

/**
 *
 * This class is responsible for bottom sheet for "DELIVER" info.
 */

class PIPDeliveryHowItWorksSheet : CoordinatorLayout {
    /**
     * Bound to the inflated sheet in each constructor and set hidden, so nothing shows until a
     * show call.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Set only inside showDeliveryDetails from the parent's views; the sheet must already be
     * attached to a parent.
     */
    private lateinit var stickyHeader: View
    private lateinit var transparentBackground: View

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.pip_how_it_works, this)
        val constraintLayout = findViewById<View>(R.id.deliveryBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.pip_how_it_works, this)
        val constraintLayout = findViewById<View>(R.id.deliveryBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun showDeliveryDetails(top: Int) {
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val layoutParams = findViewById<ConstraintLayout>(R.id.deliveryBottomSheet).layoutParams
        // Worked case: header bottom 150 and top 600 give 750 × 0.55 = 412.5, truncated to 412 px.
        layoutParams.height = ((stickyHeader.bottom + top) * 0.55).toInt()
        findViewById<ConstraintLayout>(R.id.deliveryBottomSheet).layoutParams = layoutParams
        ViewCompat.setElevation(stickyHeader, 0F)
        transparentBackground.visibility = View.VISIBLE


        // Consuming all touches keeps taps on the sheet from falling through to the content
        // behind.
        findViewById<ConstraintLayout>(R.id.deliveryBottomSheet).setOnTouchListener { v, event ->
            true
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Reassigned on each show; it restores the header's elevation of 12 only on collapsed or
        // hidden, not on other states.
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

        // Close and backdrop taps hide the backdrop at once rather than waiting for the state
        // callback.
        findViewById<TextView>(R.id.closeButton).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        // With the flag on, both lines are set gone, and nothing here makes them visible again on
        // later shows.
        if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
            findViewById<TextView>(R.id.tv_next_day_delivery).visibility = View.GONE
            findViewById<TextView>(R.id.tv_additional_fees_info).visibility = View.GONE
        }
    }

    /**
     * Reads the backdrop set by a show call, so it throws if called first.
     */
    fun hideDeliveryDetails() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    /**
     * True only while fully expanded; settling or dragging states give false.
     */
    fun isVisible() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
}

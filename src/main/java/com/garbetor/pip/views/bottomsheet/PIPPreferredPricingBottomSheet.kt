/*
 * setPIPPricingInfo sizes and expands the sheet, shows the page's shade and drops the sticky
 * header's elevation. Done or the shade collapses it, as can a drag. The state callback then hides
 * the shade and restores the elevation.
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
import com.garbetor.R

/**
 * Bottom sheet that tells business customers how their preferred (program) pricing works. It
 * starts hidden; setPIPPricingInfo shows it over the product page, whose sticky header and shade
 * it looks up in its parent.
 */
class PIPPreferredPricingBottomSheet : CoordinatorLayout {

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Set only by setPIPPricingInfo; hidePIPPricingInfo runs only from listeners set there, so it
     * never reads these uninitialized.
     */
    private lateinit var stickyHeader: View
    private lateinit var transparentBackground: View

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.pip_preferred_pricing_info, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.preferredPricingInfo))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /** Shows the sheet at half of the space between the sticky header and top (the bottom navigation's top). */
    fun setPIPPricingInfo(top: Int) {
        // The sheet must already sit in a View parent, or the cast throws.
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val sheet = findViewById<ConstraintLayout>(R.id.preferredPricingInfo)
        val layoutParams = sheet.layoutParams
        // Half the sum: a header bottom of 200 and a top of 1800 give a 1000-pixel sheet.
        layoutParams.height = ((stickyHeader.bottom + top) * .5).toInt()
        sheet.layoutParams = layoutParams
        // Flattened while the sheet shows; the callback below raises it back to 12.
        ViewCompat.setElevation(stickyHeader, 0F)
        transparentBackground.visibility = View.VISIBLE
        // Consumes every touch on the sheet, so none passes to the page beneath.
        sheet.setOnTouchListener { _, _ -> true }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Set on each call, replacing the previous callback instead of adding another.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheetView: View, slideOffset: Float) {
            }

            override fun onStateChanged(bottomSheetView: View, newState: Int) {
                // Either state ends the display, whether it came from Done, the shade or a drag.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    transparentBackground.visibility = View.GONE
                    ViewCompat.setElevation(stickyHeader, 12F)
                }
            }
        })
        findViewById<TextView>(R.id.actionDone).setOnClickListener { hidePIPPricingInfo() }
        transparentBackground.setOnClickListener { hidePIPPricingInfo() }
    }

    private fun hidePIPPricingInfo() {
        // Collapses instead of hiding; the callback above then restores the header's elevation.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }
}

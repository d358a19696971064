/*
 * Wraps a bottom sheet of curbside pickup info that starts hidden and is opened and closed from
 * outside. Showing it finds a header and a shaded backdrop in the parent view, sizes the sheet
 * from them, flattens the header and expands the sheet. Any later collapse or hide clears the
 * backdrop and lifts the header again.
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
 *
 * This class is responsible for bottom sheet for "CURBSIDE PICKUP" info.
 */

class PIPCurbsidePickupSheet : CoordinatorLayout {
    /**
     * Drives the sheet's states; both constructors bind it to the inflated sheet and start it
     * hidden.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Looked up in the parent on each show, so reading either field before the first show throws.
     */
    private lateinit var stickyHeader: View
    private lateinit var transparentBackground: View

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.pip_curbside_how_it_works, this)
        val constraintLayout = findViewById<View>(R.id.curbsideBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.pip_curbside_how_it_works, this)
        val constraintLayout = findViewById<View>(R.id.curbsideBottomSheet)
        bottomSheetBehavior = BottomSheetBehavior.from(constraintLayout)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun showCurbsidePickupInfo(top: Int) {
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val layoutParams = findViewById<ConstraintLayout>(R.id.curbsideBottomSheet).layoutParams
        // Height is 55% of the header's bottom edge plus top, truncated: a bottom of 201 and a top
        // of 800 give 1001 × 0.55 = 550.55, so 550 px.
        layoutParams.height = ((stickyHeader.bottom + top) * 0.55).toInt()
        findViewById<ConstraintLayout>(R.id.curbsideBottomSheet).layoutParams = layoutParams
        ViewCompat.setElevation(stickyHeader, 0F)
        transparentBackground.visibility = View.VISIBLE


        // Returning true consumes every touch on the sheet, so none reach the views beneath it.
        findViewById<ConstraintLayout>(R.id.curbsideBottomSheet).setOnTouchListener { v, event ->
            true
        }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Only collapsed or hidden undo the show step; dragging or settling states leave the
        // backdrop and the flat header in place.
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

        findViewById<TextView>(R.id.closeButton).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
    }

    /**
     * Must follow a show call, since the backdrop field is only set there.
     */
    fun hideCurbsidePickupInfo() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    /**
     * Only the fully expanded state counts; a sheet still dragging or settling reports false.
     */
    fun isVisible() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
}

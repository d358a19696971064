/*
 * Shows financing promotion details in a bottom sheet that starts hidden and opens when
 * setFinancingDetailsInfo is called. That call looks up a sticky header and a dimming background
 * in the parent layout, sizes the sheet, and fills its texts from a Bundle. It then picks a
 * price-range label from the promotion type and month count and expands the sheet. Closing through
 * the Done button, the background, hideFinancingDetailsInfo or a drag collapses the sheet and
 * hides the background, and the state callback restores the header's elevation.
 * setFinancingDetailsInfo must run before hideFinancingDetailsInfo, because the background is only
 * looked up there.
 */
package com.garbetor.pip.views.bottomsheet

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.R
import com.garbetor.core.utils.StringUtils

/**
 * Bottom sheet showing financing promotion details.
 */
class FinancingDetailsBottomSheet : CoordinatorLayout {

    /**
     * Filled from the Bundle on each opening; getString can return null, which is why these fields
     * are nullable.
     */
    private var monthlyPayment: String? = ""
    /**
     * Only the matched cases below assign this, so an unmatched month count (for example
     * SpecialPromotion with 6) keeps the label from the previous opening.
     */
    private var priceRange: String = ""
    private var promotionDates: String = ""
    private var totalPrice: String? = ""
    private var totalMonths: Int = 0
    /**
     * Both views belong to the parent layout and are assigned only in setFinancingDetailsInfo, so
     * reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var stickyHeader: View
    private lateinit var transparentBackground: View
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Both constructors inflate the same layout and start the sheet hidden, so nothing shows until
     * details are set.
     */
    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.financing_details_bottom_view, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.financingBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.financing_details_bottom_view, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.financingBottomSheet))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    fun setFinancingDetailsInfo(bundle: Bundle, bottomNavigationViewTop: Int) {
        // The lookups happen here and not in a constructor because a view has no parent while it
        // is being constructed; the parent must be a View that holds these ids.
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)

        val layoutParams = this.findViewById<ConstraintLayout>(R.id.financingBottomSheet).layoutParams
        // The sheet height is 46% of the bottom navigation top plus the header bottom, truncated;
        // for example (1500 + 200) * 0.46 gives 782 pixels.
        layoutParams.height = ((bottomNavigationViewTop + stickyHeader.bottom) * 0.46).toInt()
        this.findViewById<ConstraintLayout>(R.id.financingBottomSheet).layoutParams = layoutParams

        monthlyPayment = bundle.getString("monthlyPrice")
        totalMonths = bundle.getInt("totalMonths")
        totalPrice = bundle.getString("perUnitPrice")
        val promoStartDate = bundle.getString("promoStartDate")
        val promoEndDate = bundle.getString("promoEndDate")
        val promoType = bundle.getString("promotionType")

        this.findViewById<TextView>(R.id.financingDetailTitle).text = resources.getString(R.string.financing_details)
        this.findViewById<TextView>(R.id.financingInformationText).text = StringUtils.fromHtml(resources.getString(R.string.financing_details_message,
                monthlyPayment, totalMonths, totalPrice))

        // For example, NewTierPromotion with 6 months gives $299-$498 with the validity dates,
        // while any unknown type gives $299+ with no dates.
        when (promoType) {
            "AppliancePromotion" -> {
                if (totalMonths == 12)
                    priceRange = "$299+"
                promotionDates = " VALID: $promoStartDate-$promoEndDate. "
            }
            "NewTierPromotion" -> {
                when (totalMonths) {
                    6 -> priceRange = "$299-$498"
                    12 -> priceRange = "$499+"
                }
                promotionDates = " VALID: $promoStartDate-$promoEndDate. "
            }
            "SpecialPromotion" -> {
                when (totalMonths) {
                    12 -> priceRange = "$299-$998"
                    18 -> priceRange = "$999-$1,998"
                    24 -> priceRange = "$1,999+"
                }
                promotionDates = " VALID: $promoStartDate-$promoEndDate. "
            }
            else -> {
                priceRange = "$299+"
                promotionDates = ""
            }
        }
        this.findViewById<TextView>(R.id.briefiedMessage).text = StringUtils.fromHtml(resources.getString(R.string.financing_details_information,
                totalMonths, priceRange, promotionDates))

        // Flattens the header and shows the dimming background while the sheet is open; closing
        // reverses both.
        ViewCompat.setElevation(stickyHeader, 0f)
        transparentBackground.visibility = View.VISIBLE

        // Posted so the scroll runs after layout, which returns the content to the top on every
        // opening.
        this.findViewById<NestedScrollView>(R.id.nestedScrollView1).post {
            this.findViewById<NestedScrollView>(R.id.nestedScrollView1).smoothScrollTo(0, 0)
        }

        // Consume all touches on the sheet
        this.findViewById<ConstraintLayout>(R.id.financingBottomSheet).setOnTouchListener { _, _ -> true }

        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        // setBottomSheetCallback replaces any callback set by an earlier opening, so repeated
        // openings do not stack listeners.
        bottomSheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Dragging the sheet down also reaches this branch, so the background and
                // elevation are reset however the sheet closes.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
                    transparentBackground.visibility = View.GONE
                    ViewCompat.setElevation(stickyHeader, 12f)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })

        // Hides the background directly; the header elevation comes back through the state
        // callback once the collapse is reported.
        this.findViewById<TextView>(R.id.actionDone).setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        transparentBackground.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
    }

    fun hideFinancingDetailsInfo() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        transparentBackground.visibility = View.GONE
    }

    /**
     * True only while the sheet is fully expanded, so dragging and settling count as not visible.
     */
    val isVisible: Boolean
        get() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
}

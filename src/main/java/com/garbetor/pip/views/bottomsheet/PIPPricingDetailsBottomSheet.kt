/*
 * Fills a bottom sheet from a Bundle and shows it. The serialized price map supplies the now, was
 * and save rows, and a rebate flag picks the title and the description key. Each row hides itself
 * when its text is null or empty. Done, the shade or hidePricingDetails closes the sheet.
 */
package com.garbetor.pip.views.bottomsheet

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.garbetor.R
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The product page's price details sheet: the price now, what it was and the saving (the buy
 * box's price texts), with the promotion's description, or for an instant rebate its provider.
 */
class PIPPricingDetailsBottomSheet @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CoordinatorLayout(context, attrs) {

    private val bottomSheetBehavior: BottomSheetBehavior<View>
    private var transparentBackground: View? = null

    init {
        inflate(context, R.layout.pip_pricing_details, this)
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById<View>(R.id.pipPricingDetails))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        // Done is wired once here; the shade's listener is set on each show, because the shade is
        // looked up then.
        findViewById<View>(R.id.pricingDetailsDone).setOnClickListener { hidePricingDetails() }
    }

    /** Shows the prices of the bundle ("KEY_PRICE_MAP" and the promotion's or rebate's text) over the page, at most 55% of it high. */
    fun setPricingDetails(pricingDetails: Bundle, top: Int) {
        @Suppress("UNCHECKED_CAST")
        val prices = pricingDetails.getSerializable("KEY_PRICE_MAP") as? Map<String, String> ?: emptyMap()
        // A missing flag reads false, giving the pricing title and the promotion description.
        val rebate = pricingDetails.getBoolean("IS_FROM_REBATE_PRICING")
        findViewById<TextView>(R.id.pricingDetailsTitle).setText(
            if (rebate) R.string.pip_rebate_details_title else R.string.pip_pricing_details_title
        )
        // The unit is appended with no separator: "4.98" and "/box" give "4.98/box". A missing
        // unit leaves just the price, and a missing price hides the row.
        show(R.id.pricingDetailsNow, prices["KEY_PER_UNIT_PRICING"]?.let { it + (prices["KEY_PER_UNIT_PRICE_UNIT"] ?: "") })
        // The was price goes through the pip_pricing_was format string.
        show(R.id.pricingDetailsWas, prices["KEY_WAS_PRICING"]?.let { context.getString(R.string.pip_pricing_was, it) })
        show(R.id.pricingDetailsSave, prices["KEY_SAVE_PERCENTAGE"])
        show(
            R.id.pricingDetailsDescription,
            pricingDetails.getString(if (rebate) "REBATE_PROVIDER_NAME" else "KEY_PROMO_DESCRIPTION")
        )

        val sheet = findViewById<ConstraintLayout>(R.id.pipPricingDetails)
        val stickyHeader = (parent as? View)?.findViewById<View>(R.id.stickyHeader)
        // Without a sticky header, the sheet keeps the height from its layout.
        if (stickyHeader != null) {
            // 55% of the sum: a header bottom of 200 and a top of 1800 give 1100 pixels.
            sheet.layoutParams = sheet.layoutParams.apply { height = ((stickyHeader.bottom + top) * .55).toInt() }
        }
        // Looked up on each show; without a parent the shade stays null and the sheet shows
        // undimmed.
        transparentBackground = (parent as? View)?.findViewById(R.id.transparen_background)
        transparentBackground?.visibility = View.VISIBLE
        transparentBackground?.setOnClickListener { hidePricingDetails() }
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hidePricingDetails() {
        // Hidden, not collapsed, so isVisible turns false.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        transparentBackground?.visibility = View.GONE
    }

    /** Counts only the expanded state as visible. */
    fun isVisible() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    private fun show(id: Int, text: String?) {
        val view = findViewById<TextView>(id)
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

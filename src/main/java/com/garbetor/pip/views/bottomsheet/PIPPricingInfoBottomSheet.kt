/*
 * Shows product pricing details in a bottom sheet that is inflated inside a CoordinatorLayout and
 * starts hidden. setPIPPricingInfo reads a PDPDataParcelable and store fields from a Bundle and
 * sizes the sheet from the parent's sticky header. It fills and shows or hides each promotion,
 * date, bulk-price, store and shipping text, then expands the sheet. It also shows a transparent
 * backdrop from the parent and flattens the header, and a sheet callback plus the close and
 * backdrop clicks undo both. setPIPPricingInfo must run before hidePIPPricingInfo, because the
 * backdrop and header are lateinit and only that method sets them.
 */
package com.garbetor.pip.views.bottomsheet

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.extensions.getNextDay
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.product.model.PDPDataParcelable

class PIPPricingInfoBottomSheet : CoordinatorLayout {
    /**
     * Bound to the pipinfo child by each constructor, so it is ready before any public method
     * runs.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Both store fields come from the bundle and are only concatenated into text, where a missing
     * key prints as "null".
     */
    private var storeId: String? = ""
    private var storeName: String? = ""
    /**
     * Set only in setPIPPricingInfo, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var transparentBackground: View
    private lateinit var stickyHeader: View
    /**
     * Bundle.getBoolean yields false when IS_SBOTD is absent, which keeps the plain date format.
     */
    private var isItemSBOTD = false

    /**
     * Both constructors inflate the same layout and start hidden, so nothing shows until
     * setPIPPricingInfo expands the sheet.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.pip_info, this)
        bottomSheetBehavior = BottomSheetBehavior.from<View>(this.findViewById(R.id.pipinfo))
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_HIDDEN
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.pip_info, this)
        bottomSheetBehavior = BottomSheetBehavior.from<View>(this.findViewById(R.id.pipinfo))
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    @SuppressLint("SetTextI18n")
    fun setPIPPricingInfo(bundle: Bundle, actionBarHeight: Int) {
        // The header and backdrop are looked up in the parent, not in this view, so the parent
        // must be a View holding both ids.
        stickyHeader = (parent as View).findViewById(R.id.stickyHeader)
        transparentBackground = (parent as View).findViewById(R.id.transparen_background)
        val pdpData = bundle.getParcelable<PDPDataParcelable>("PDP_ACTIVITY_PDP_DATA")
        storeId = bundle.getString("FULFILLMENTOPTION_STORE_ID")
        storeName = bundle.getString("FULFILLMENTOPTION_STORE_NAME")
        isItemSBOTD = bundle.getBoolean("IS_SBOTD")
        // The sheet takes 55% of the space down to the bottom of the sticky header
        var stickyHeaderBottom = stickyHeader.bottom
        // Example: header bottom 400 px and action bar 200 px give 600, so the sheet is 330 px
        // tall.
        var maxdisatnce = stickyHeaderBottom + actionBarHeight
        val maxheight = (maxdisatnce * 0.55).toInt()
        val cons1LayoutParam = this.findViewById<ConstraintLayout>(R.id.pipinfo).layoutParams
        cons1LayoutParam.height = maxheight
        val nestscr1LayoutParam = this.findViewById<NestedScrollView>(R.id.nestedScrollView).layoutParams
        // The scroll area is the sheet height minus what DeviceUtils.dipToPixel returns for 60.
        nestscr1LayoutParam.height = maxheight - DeviceUtils.dipToPixel(60)
        // Reassigning layoutParams requests a layout pass. The scroll view's params object is only
        // changed in place.
        this.findViewById<ConstraintLayout>(R.id.pipinfo).layoutParams = cons1LayoutParam
        // The header is flattened while the backdrop shows, and the sheet callback restores it to
        // 12.
        ViewCompat.setElevation(stickyHeader, 0f)
        transparentBackground.visibility = View.VISIBLE
        // Posting defers the scroll until after layout, so each opening starts at the top.
        findViewById<NestedScrollView>(R.id.nestedScrollView).post {
            findViewById<NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(
                0,
                0)
        }
        // Consuming every touch keeps taps on the sheet from reaching the backdrop click beneath
        // it.
        this.findViewById<ConstraintLayout>(R.id.pipinfo).setOnTouchListener { _, _ ->  true}
        // On null data the sheet is resized and the backdrop is shown, but the sheet is never
        // expanded, because that happens only at the end.
        if (pdpData == null) {
            return
        }
        findViewById<View>(R.id.shippingDivider).visibility = View.VISIBLE
        // The promo description wins. The "Online" store message is shown only without one, and
        // otherwise the message and divider are hidden.
        if (pdpData.promoDescription != null) {
            findViewById<TextView>(R.id.pip_info_promotion_msg_TV).text = pdpData.promoDescription
            findViewById<TextView>(R.id.pip_info_promotion_msg_TV).visibility = View.VISIBLE
        }
        else if (pdpData.storeSkuType == "Online"){
            findViewById<TextView>(R.id.pip_info_promotion_msg_TV).setTextColor(Color.parseColor("#000000"))
            findViewById<TextView>(R.id.pip_info_promotion_msg_TV).text = "The pricing shown for this product is based on your set store of " + storeName + " #" + storeId
            findViewById<TextView>(R.id.pip_info_promotion_msg_TV).visibility = View.VISIBLE
        }
        else {
            findViewById<TextView>(R.id.pip_info_promotion_msg_TV).visibility = View.GONE
            findViewById<View>(R.id.shippingDivider).visibility = View.GONE
        }
        // The toggle shows only when both descriptions exist and differ. Each tap compares the
        // label's current text, so a label reading neither "More Details" nor "Less Details" does
        // nothing.
        if ((pdpData.promoLongDescription != null) && (pdpData.promoDescription != null)
            && (pdpData.promoDescription!! != pdpData.promoLongDescription)){
            findViewById<ConstraintLayout>(R.id.cl_pip_Info_Moredetails).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_pip_Info_Moredetails).setOnClickListener {
                if (findViewById<TextView>(R.id.pip_Info_MoredetailsTV).text == "More Details" ){
                    findViewById<TextView>(R.id.pip_info_promotion_msg_moreDetail_TV).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pip_Info_MoredetailsTV).text = "Less Details"
                    findViewById<TextView>(R.id.pip_info_promotion_msg_moreDetail_TV).text = pdpData.promoLongDescription
                } else if (findViewById<TextView>(R.id.pip_Info_MoredetailsTV).text == "Less Details" ){
                    findViewById<TextView>(R.id.pip_Info_MoredetailsTV).text = "More Details"
                    findViewById<TextView>(R.id.pip_info_promotion_msg_moreDetail_TV).visibility = View.GONE
                }
            }
        } else {
            findViewById<ConstraintLayout>(R.id.cl_pip_Info_Moredetails).visibility = View.GONE
        }
        // Both dates are needed. With the EnableSBOTDInPIP flag on and an SBOTD item, an HTML
        // resource gets the start date and, on N and above, the end date passed through
        // getNextDay. Otherwise the text is "start - end", e.g. "03/01 - 03/07".
        if ((pdpData.discountStartDate != null) && (pdpData.discountEndDate != null)){
            findViewById<TextView>(R.id.pip_info_promotion_period_TV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pip_info_promotion_label_TV).visibility = View.VISIBLE
            if (Environment.isFeatureActive("EnableSBOTDInPIP") && isItemSBOTD){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.pip_info_promotion_period_TV).text = Html.fromHtml(resources.getString(R.string.sbotd_pip_pricing_info,pdpData.discountStartDate,pdpData.discountEndDate.getNextDay()), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    findViewById<TextView>(R.id.pip_info_promotion_period_TV).text = Html.fromHtml(resources.getString(R.string.sbotd_pip_pricing_info,pdpData.discountStartDate,pdpData.discountEndDate))
                }
            } else {
                findViewById<TextView>(R.id.pip_info_promotion_period_TV).text = pdpData.discountStartDate + " - " + pdpData.discountEndDate
            }
        } else {
            findViewById<TextView>(R.id.pip_info_promotion_period_TV).visibility = View.GONE
            findViewById<TextView>(R.id.pip_info_promotion_label_TV).visibility = View.GONE
        }
        // Example: a threshold of 5 gives msg1 + " 5 " + msg2.
        if (pdpData.bulkPriceThresholdQty != null) {
            findViewById<TextView>(R.id.pip_info_bulk_pricing_msg_TV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pip_info_bulk_pricing_msg_TV).text =  resources.getString(R.string.pip_info_bulk_pricing_msg1) + " " + pdpData.bulkPriceThresholdQty + " " + resources.getString(R.string.pip_info_bulk_pricing_msg2)
        } else {
            findViewById<TextView>(R.id.pip_info_bulk_pricing_msg_TV).visibility = View.GONE
        }
        // Browse Only is matched ignoring case, but Shared only exactly. A BOPISEligibililty of 1
        // alone is also enough.
        if (pdpData.storeSkuType.equals("Browse Only", true) ||
            pdpData.storeSkuType == "Shared" ||
            pdpData.BOPISEligibililty == 1) {
                findViewById<TextView>(R.id.pip_info_store_info_TV).text = "The pricing shown for this product is based on your set store of " + storeName + " #" + storeId
                findViewById<TextView>(R.id.pip_info_store_info_TV).visibility = View.VISIBLE
            }
            else {
                findViewById<TextView>(R.id.pip_info_store_info_TV).visibility = View.GONE
            }
        // Availability and stock are hidden for every product.
        findViewById<TextView>(R.id.pip_info_product_availability_TV).visibility = View.GONE
        findViewById<TextView>(R.id.pip_info_product_stock_TV).visibility = View.GONE
        // A Browse Only item keeps the shipping label only when BOSS or BOPIS is 1. Otherwise the
        // label and divider are hidden.
        if (pdpData.storeSkuType.equals("Browse Only", true)) {
            if (pdpData.BOSSEligibility == 1 || pdpData.BOPISEligibililty == 1) {
                findViewById<TextView>(R.id.pip_info_shipping_label_TV).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.pip_info_shipping_label_TV).visibility = View.GONE
                findViewById<View>(R.id.shippingDivider).visibility = View.GONE
                }
            }
            // These two run after the Browse Only check for every item, so only the
            // excluded-states branch below can show the label again.
            findViewById<TextView>(R.id.pip_info_shipping_label_TV).visibility = View.GONE
            findViewById<TextView>(R.id.pip_info_shipping_msg_TV).visibility = View.GONE

        // Every branch leaves the buy-type text hidden. The first also sets it to the BOSS
        // message.
        if (pdpData.storeSkuType.contains("Online") && pdpData.BOSSEligibility == 1){
            findViewById<TextView>(R.id.pip_info_buy_type_TV).text = resources.getString(R.string.pip_info_boss_msg)
            findViewById<TextView>(R.id.pip_info_buy_type_TV).visibility = View.GONE
        } else if (!pdpData.storeSkuType.contains("online") && pdpData.BOPISEligibililty == 1){
            findViewById<TextView>(R.id.pip_info_buy_type_TV).visibility = View.GONE
        }
        else{
            findViewById<TextView>(R.id.pip_info_buy_type_TV).visibility = View.GONE
        }
        // Both shipping and its excludedShipStates must be non-null. The list is appended after
        // the restriction message with one space.
        if (pdpData.shipping != null && pdpData.shipping.excludedShipStates != null) {
            findViewById<TextView>(R.id.pip_info_excluded_states_TV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pip_info_shipping_label_TV).visibility = View.VISIBLE
            findViewById<TextView>(R.id.pip_info_excluded_states_TV).text = resources.getString(R.string.pip_info_buy_restriction_msg) + " " + pdpData.shipping.excludedShipStates
        } else {
            findViewById<TextView>(R.id.pip_info_excluded_states_TV).visibility = View.GONE
        }
        // Expanding comes last, so the sheet opens with its content already set. Unskipping
        // collapse lets a drag stop at the collapsed state.
        bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior!!.setSkipCollapsed(false);
        // setBottomSheetCallback replaces any earlier callback, so repeated calls don't stack
        // listeners. Reaching collapsed or hidden hides the backdrop and restores the header
        // elevation.
        bottomSheetBehavior!!.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, i: Int) {
                if (i == BottomSheetBehavior.STATE_COLLAPSED || i == BottomSheetBehavior.STATE_HIDDEN ) {
                    transparentBackground.visibility = View.GONE
                    ViewCompat.setElevation(stickyHeader, 12f);
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        // Close and backdrop taps collapse the sheet and hide the backdrop at once, without
        // waiting for the callback.
        findViewById<TextView>(R.id.close_IV).setOnClickListener {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }

        transparentBackground.setOnClickListener {
            bottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            transparentBackground.visibility = View.GONE
        }
    }
/**
 * Does the same as a close tap, and throws if setPIPPricingInfo has not set the backdrop yet.
 */
fun hidePIPPricingInfo() {
    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    transparentBackground.visibility = View.GONE
}

    /**
     * Only STATE_EXPANDED counts, so dragging, settling, collapsed and hidden all return false.
     */
    fun isVisible(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

}

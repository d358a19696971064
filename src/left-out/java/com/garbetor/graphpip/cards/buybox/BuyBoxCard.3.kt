package com.garbetor.graphpip.cards.buybox

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.utils.CustomEditTextListner
import com.garbetor.core.utils.DialogUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.webviews.ThdInAppWebView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.pip.data.msb.MSBPromo
import com.garbetor.pip.utils.setClickablePhoneSpan
import com.garbetor.pip.utils.setHighlightedWordColor
import com.garbetor.pip.views.cards.multibulksku.MSBTrackerView
import com.garbetor.pip.views.cards.multibulksku.MultiSkuBulkView
import com.garbetor.user.model.UserSession

// This file shows part 3 of 8 of the BuyBoxCard class. It holds the financing,
// promotion, MSB, live goods, brio and excluded-ship-state display members.
// Members used here but declared in other parts:
//   fun hideBuyBoxTiles()
//   fun setAnalytics()
class BuyBoxCard : CardBaseView<BuyBoxItemData>, BuyBoxContract.View, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener,
    TextView.OnEditorActionListener {
    private lateinit var buyboxCardPresenter: BuyBoxContract.Presenter
    private var activity: AbstractActivity? = null

    override fun showFinancingMessageWithInfoIcon(message: SpannableString, index: Int) {
        val infoIcon = ContextCompat.getDrawable(context, R.drawable.new_information_icon)

        // When the drawable cannot be loaded, the message is still shown, only without the icon.
        infoIcon?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            // The icon replaces exactly one character, at index through index + 1, so the message
            // must already hold a placeholder character there and index must be within its length,
            // or setSpan throws. The bounds set just above are required, since an ImageSpan draws
            // nothing for a drawable with empty bounds.
            message.setSpan(ImageSpan(it, ImageSpan.ALIGN_BASELINE),
                index,
                index + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        (findViewById<View>(R.id.financingMessage) as TextView).text = message
    }

    override fun setFinancingClickable(isClickable: Boolean) {
        (findViewById<View>(R.id.financingMessage) as TextView).isClickable = isClickable
    }

    override fun setFinancingFocusable(focusable: Boolean) {
        (findViewById<View>(R.id.financingMessage) as TextView).isFocusable = focusable
    }

    override fun setFinancingMessageEnable(enabled: Boolean) {
        (findViewById<View>(R.id.financingMessage) as TextView).isEnabled = enabled
    }

    override fun showFinancingMessage(message: Spanned) {
        (findViewById<View>(R.id.financingMessage) as TextView).text = message
    }

    /**
     * The per-month label is shown with the price, because the price means nothing without it.
     * This method never hides either view again.
     */
    override fun showFinancingPriceText(price: String) {
        (findViewById<View>(R.id.financingPriceText) as TextView).visibility = VISIBLE
        (findViewById<View>(R.id.financingPriceText) as TextView).text = price
        (findViewById<View>(R.id.perMonthTextView) as TextView).visibility = VISIBLE
    }

    override fun showFinancingPromotionLayout() {
        findViewById<View>(R.id.financingPromotionLayout).visibility = VISIBLE
    }

    override fun hideFinancingPromotionLayout() {
        findViewById<View>(R.id.financingPromotionLayout).visibility = GONE
    }

    override fun launchFinancingDetailsBottomTray(monthlyPrice: String?,
                                                  promotionLength: String?,
                                                  totalPrice: String,
                                                  promotionStartDate: String?,
                                                  promotionEndDate: String?,
                                                  promotionType: String?) {
        (findViewById<View>(R.id.financingMessage) as TextView).setOnClickListener {
            // The bundle is built when the tap happens, not when this method runs, so it holds the
            // values passed on the latest call. The activity must be a PIPActivityGraph at that
            // moment, or the cast throws.
            val bundle = Bundle()
            bundle.putString("monthlyPrice", monthlyPrice)
            // promotionLength must be a whole decimal number when present; toInt() throws
            // NumberFormatException on any other text and the tap fails. When it is null,
            // "totalMonths" is left out of the bundle.
            promotionLength?.let { bundle.putInt("totalMonths", it.toInt()) }
            bundle.putString("perUnitPrice", totalPrice)
            bundle.putString("promoStartDate", promotionStartDate)
            bundle.putString("promoEndDate", promotionEndDate)
            bundle.putString("promotionType", promotionType)
            (activity as PIPActivityGraph).launchFinancingDetailsBottomView(bundle)
        }
    }

    override fun launchPromotionWebPage(isStandardPromotion: Boolean, promotionUrl: String) {
        // The title and description are read when the listener is set, and fall back to empty
        // strings when no activity is attached yet.
        val title = activity?.resources?.getString(R.string.view_in_browser_title) ?: ""
        val description = activity?.resources?.getString(R.string.view_in_browser_description) ?: ""
        // Signed-in B2C users get the promotion in the in-app web view, others are asked before opening the browser
        (findViewById<View>(R.id.applyConsumerCardText) as TextView).setOnClickListener {
            // All three conditions must hold for the in-app web view; any other user gets the
            // confirmation dialog. The feature flag is checked on every tap, so a change takes
            // effect without setting the listener again.
            if (Environment.isFeatureActive("EnableSCTP") && UserSession.getInstance().isB2CUser() && UserSession.getInstance().hasUserSignedIn()) {
                AppLogger.d("promotionUrl", promotionUrl)
                ThdInAppWebView(context).loadUrlWithHDToolBar(promotionUrl)
            } else {
                DialogUtils.showExternalBrowserConfirmationDialog(context, promotionUrl, title, description)
            }
        }
    }

    override fun hideMSBDivider() {
        findViewById<View>(R.id.divider10).visibility = View.GONE
    }

    override fun showMSBDivider() {
        findViewById<View>(R.id.divider10).visibility = View.VISIBLE
    }

    //Update PIP fulfillment options on MSB view
    override fun updatePIPMSBFulfillment(fulfillment: String) {
        findViewById<MultiSkuBulkView>(R.id.multibulkcontainerlayout).updatePIPMSBFulfillment(fulfillment)
    }

    /*Method to launch StoreDetailActivity for the given store*/
    private fun launchStoreDetailsActivity(storeId: String) {
        val intentStoreDetails = Intent(context, StoreDetailActivity::class.java)
        intentStoreDetails.putExtra("STORE_ID", storeId)
        context.startActivity(intentStoreDetails)
        (context as AbstractActivity).startActivityAnimation("")
    }

    override fun hideLiveGoodsLayout() {
        findViewById<View>(R.id.constraintLayout_livegood).visibility = View.GONE
    }

    /**
     * This has the same steps as populateLiveGoodsLayoutOutSeason, except for the string used and
     * which of the in-season and out-of-season messages is shown. The two must swap that pair of
     * views, or both messages stay visible.
     */
    override fun populateLiveGoodsLayoutInSeason(storeName: String) {
        findViewById<View>(R.id.buyboxtiles).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_buybox_tdq).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.constraintLayout_earliest_dd).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.consraintLayout_quantity).visibility = View.GONE
        (findViewById<TextView>(R.id.textView_live_good_store_msg) as TextView).text =
            HtmlCompat.fromHtml(
                java.lang.String.format(resources.getString(R.string.plant_inseason_detail_msg), storeName),
                0)
        findViewById<View>(R.id.constraintLayout_livegood).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_store_msg).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_msg_inseason).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_msg_outseason).visibility = View.GONE

    }

    override fun populateLiveGoodsLayoutOutSeason(storeName: String) {
        findViewById<View>(R.id.buyboxtiles).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.constraintLayout_buybox_tdq).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.constraintLayout_earliest_dd).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.consraintLayout_quantity).visibility = View.GONE
        (findViewById<TextView>(R.id.textView_live_good_store_msg) as TextView).text =
            HtmlCompat.fromHtml(
                java.lang.String.format(resources.getString(R.string.plant_outseason_detail_msg), storeName),
                0)
        findViewById<View>(R.id.constraintLayout_livegood).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_store_msg).visibility = View.VISIBLE
        findViewById<View>(R.id.textView_live_good_msg_inseason).visibility = View.GONE
        findViewById<View>(R.id.textView_live_good_msg_outseason).visibility = View.VISIBLE
    }

    override fun populateDiscontinuedItemView() {
        findViewById<LinearLayout>(R.id.buy_box_discontinued_banner).visibility = View.VISIBLE
        (findViewById<TextView>(R.id.tv_discontinued_description) as TextView).text =
            HtmlCompat.fromHtml(resources.getString(R.string.pip_item_discontinued_specific_product_v2), 0)

        findViewById<View>(R.id.pricePlccDivider).visibility = View.GONE
        findViewById<View>(R.id.pipQuantityLayout).visibility = View.GONE
        findViewById<View>(R.id.hdppDivider).visibility = View.GONE
        findViewById<View>(R.id.divider10).visibility = View.GONE
        findViewById<View>(R.id.dividerFinancingPromotion).visibility = View.GONE

        // Analytics are sent only after the banner and the dividers have been updated.
        setAnalytics()
    }

    override fun populateBrioView(brioContent: String, brioInstructions: List<String>?) {
        findViewById<RelativeLayout>(R.id.brioLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.pipQuantityLayout).visibility = View.GONE
        findViewById<View>(R.id.hdppDivider).visibility = View.GONE

        (findViewById<TextView>(R.id.howToBuyContent) as TextView).text =
            HtmlCompat.fromHtml(brioContent,
                HtmlCompat.FROM_HTML_MODE_LEGACY)
        // A null or empty list leaves the installation steps hidden; only the how-to-buy text is
        // shown.
        if (brioInstructions != null && brioInstructions.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.installationSteps).visibility = View.VISIBLE

            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins are given in dp and turned into pixels, so on a 3.0 density screen a 2 dp
            // margin becomes 6 px and 1 dp becomes 3 px. toInt() drops the fraction, so 1 dp at
            // density 1.5 becomes 1 px.
            layoutParams.bottomMargin = (2 * resources.displayMetrics.density).toInt()
            layoutParams.leftMargin = (1 * resources.displayMetrics.density).toInt()
            val layoutParams2 = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams2.bottomMargin = (2 * resources.displayMetrics.density).toInt()
            layoutParams2.leftMargin = (2 * resources.displayMetrics.density).toInt()
            // Numbering starts at 1 and goes up once per instruction, so three instructions get
            // bullets 1, 2 and 3.
            var index = 1
            for (i in brioInstructions) {
                // The new views take their context from activity, which is nullable here.
                val textview1 = TextView(activity)
                textview1.text = resources.getString(R.string.numeric_bullets, index++)
                textview1.setTextColor(Color.parseColor("#333333"))
                TextViewCompat.setTextAppearance(textview1, R.style.Normal)
                val textview = TextView(activity)
                TextViewCompat.setTextAppearance(textview, R.style.Normal)
                textview.setTextColor(Color.parseColor("#333333"))
                textview.text = HtmlCompat.fromHtml(i, HtmlCompat.FROM_HTML_MODE_LEGACY)
                textview.isClickable = true
                // LinkMovementMethod is needed so that links in the instruction HTML respond to
                // taps.
                textview.movementMethod = LinkMovementMethod.getInstance()
                val layoutHorizontal = LinearLayout(activity)
                layoutHorizontal.orientation = LinearLayout.HORIZONTAL
                layoutHorizontal.addView(textview1, layoutParams)
                layoutHorizontal.addView(textview, layoutParams2)
                // Rows are only ever added here, never removed, so each call adds its steps below
                // whatever rows are already in the container.
                findViewById<LinearLayout>(R.id.installationSteps).addView(layoutHorizontal)
            }
        }
    }

    override fun populateScheduleAMeasureView() {
        // The buy box tiles are hidden first, so that only the measurement layout is left visible.
        hideBuyBoxTiles()
        findViewById<View>(R.id.pipQuantityLayout).visibility = View.GONE
        findViewById<View>(R.id.scheduleAMeasurementLayout).visibility = View.VISIBLE
        val textShedulePrice = findViewById<TextView>(R.id.get_a_quote_sam)
        // The word given by free_caps is coloured green wherever it appears in the quote text.
        setHighlightedWordColor(textShedulePrice, getColor(R.color.green_color), resources.getString(R.string.free_caps))

        val tvPhone = findViewById<TextView>(R.id.or_call_text_sam)
        setClickablePhoneSpan(tvPhone, getColor(R.color.Orange), resources.getString(R.string.sam_phone_number).toString())

    }

    fun getColor(res: Int): Int {
        return ContextCompat.getColor(context, res)
    }

    private fun launchScheduleAMeasureWebView() {
        val dynamicUrlHashMap = HashMap<String, String>()
        // A null itemId is sent as an empty sku, not left out of the map.
        dynamicUrlHashMap["sku"] = buyboxCardPresenter.buyBodItemData.itemId ?: ""
        dynamicUrlHashMap["skuType"] = "SPECIAL_ORDER"
        dynamicUrlHashMap["leadSource"] = "PIPapp"
        ThdInAppWebView(context).loadUrlWithHDToolBar(
            Environment.getInstance()
                .getCompleteUrl("ScheduleAMeasurement",
                    dynamicUrlHashMap,
                    1))
    }

    override fun makePIPRequest() {
        (activity as PIPActivityGraph).makePIPRequest()
    }

    override fun hideMultiBulkContainerLayout(){
        findViewById<MultiSkuBulkView>(R.id.multibulkcontainerlayout).visibility = View.GONE
    }

    override fun showMultiBulkContainerLayout(itemId: String, msbPromotionItemIds: List<String>, title: String?, msbPromo: MSBPromo) {
        findViewById<MultiSkuBulkView>(R.id.multibulkcontainerlayout).apply {
            visibility = View.VISIBLE
            setGraphQLDataForMSBView(itemId, msbPromotionItemIds, title, msbPromo)
        }
    }

    override fun hideMultiBulkTrackerLayout(){
        findViewById<MSBTrackerView>(R.id.msbtrackercontainerlayout).visibility = View.GONE
    }

    override fun showMultiBulkTrackerLayout(){
        findViewById<MSBTrackerView>(R.id.msbtrackercontainerlayout).visibility = View.VISIBLE
    }

    override fun updateAlertMessage1Visibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_am_1).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateAlertMessage2Visibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_am_2).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateAlertMessage3Visibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_am_3).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun updateAlertMessageVisibility(shouldShow: Boolean) {
        findViewById<ConstraintLayout>(R.id.constraintLayout_alertmsg).visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun setExcludedShipStatesHomeAndStoreMsg(excludedShipStates: String) {
        // The format string must take the excluded states as its only argument, or String.format
        // fails or leaves the text unchanged. The same holds for the next two methods.
        findViewById<TextView>(R.id.textView_excluded_ship_state_homes_store
        ).text = String.format(resources.getString(R.string.we_re_unable_to_ship_this_item_to_homes_and_stores), excludedShipStates)
    }

    override fun setExcludedShipStatesHomeMsg(excludedShipStates: String) {
        findViewById<TextView>(R.id.textView_excluded_ship_state_homes
        ).text = String.format(resources.getString(R.string.we_re_unable_to_ship_this_item_to_homes), excludedShipStates)
    }

    override fun setExcludedShipStatesStoreMsg(excludedShipStates: String) {
        findViewById<TextView>(R.id.textView_excluded_ship_state_stores
        ).text = String.format(resources.getString(R.string.we_re_unable_to_ship_this_item_to_stores), excludedShipStates)
    }

    override fun getEditTextQty(): String? {
        // This assumes the view is a CustomEditTextListner. The toString() call means the result
        // is never null, even though the return type allows it.
        return (findViewById<View>(R.id.editText_quantity) as CustomEditTextListner).text.toString()
    }

    override fun getAddToCartButtonText(): String? {
        return (findViewById<View>(R.id.button_bb_addtocart) as Button).text.toString()
    }
}

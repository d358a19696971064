package com.garbetor.graphpip.cards.buybox

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.activities.THDWebActivity
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.graphpip.activity.PIPActivityGraph
import com.garbetor.graphplp.activity.PLPActivityGraph
import com.garbetor.search.plp.activities.PLPActivityNew
import com.garbetor.thdwebview.THDWebviewActivity
import com.garbetor.user.instantcheckout.InstantCheckoutSettingsActivity
import com.garbetor.user.model.UserSession

// Handles the buy box's price, savings, promotion, rebate and HDPP display and the
// navigation out of the card.
class BuyBoxCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardBaseView<BuyBoxItemData>(context, attrs, defStyleAttr), BuyBoxContract.View,
    View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Nothing shown assigns this field. Every "activity as PIPActivityGraph" cast below throws
     * while it is null, and every activity?.getString call yields null text.
     */
    private var activity: AbstractActivity? = null

    override fun hideSpecialBuyofTheDayTimer() {
        findViewById<ConstraintLayout>(R.id.sbotdLayout).visibility = GONE
    }

    private fun openSBOTDPLP(groupId: String) {
        // The first matching branch picks the listing screen: the web PLP needs both its feature
        // flag and the "activeWebPLP" preference, then the GraphQL PLP, else PLPActivityNew.
        var intent: Intent
        if (Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference(
                "activeWebPLP"
            )
        ) {
            intent = Intent(context, THDWebviewActivity::class.java)
        } else if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
            intent = Intent(context, PLPActivityGraph::class.java)
        } else {
            intent = Intent(context, PLPActivityNew::class.java)
        }
        intent.putExtra("IS_CARD_FOR_PLP", true)
        // The group id itself is used as the extra key with the value true, so the receiving
        // screen has to look up the id by name. An empty groupId gives an empty key.
        intent.putExtra(groupId, true)
        // startActivityAnimation is called on the context cast to AbstractActivity, so this card
        // has to be hosted in an AbstractActivity or the cast throws after the new screen has
        // already been started.
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("foldback")
    }

    private fun launchInstantCheckoutSettingsActivity() {
        val launchInstantCheckoutSettings =
            Intent(context, InstantCheckoutSettingsActivity::class.java)
        launchInstantCheckoutSettings.putExtra("IS_FROM_EDIT_INSTANT_CHECKOUT_SETTINGS", true)
        context.startActivity(launchInstantCheckoutSettings)
        (context as AbstractActivity).startActivityAnimation("foldback")
    }

    override fun launchOrderReviewPage(
        itemId: String?,
        quantity: Int,
        warrantyItemId: String?,
        bust: Long
    ) {
        // Every parameter goes into the map as a string; a null itemId or warrantyItemId becomes
        // "", so the map always has all four keys whatever the caller passes.
        var map: MutableMap<String, String> = HashMap()
        map["itemId"] = itemId ?: ""
        map["quantity"] = quantity.toString()
        map["warrantyItemId"] = warrantyItemId ?: ""
        map["bust"] = bust.toString()
        var orderReviewUrl = Environment.getInstance()
            .getCompleteUrl("InstantCheckoutOrderReview", map)
        // Without a warranty item the warranty parameter is dropped from the URL
        orderReviewUrl =
            warrantyItemId?.let { orderReviewUrl } ?: orderReviewUrl?.replace("&warrantyItemId=\${warrantyItemId}", "")
        val bundle = Bundle()
        bundle.putString("URL", orderReviewUrl)
        // The web page opens with back navigation blocked and a toolbar shown. The keys are plain
        // strings that THDWebActivity must read under the same names.
        bundle.putBoolean("prevent_web_view_go_back", true)
        bundle.putBoolean("TOOLBAR_REQUIRED", true)
        val intent = Intent(context, THDWebActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
        (context as AbstractActivity).startActivityAnimation("")
    }

    override fun setCounterTime(timer: Spanned) {
        findViewById<TextView>(R.id.textViewSBOTDCountDown).text = timer
    }

    override fun hideSavingsImage() {
        findViewById<ImageView>(R.id.savingsImage).visibility = GONE
    }

    override fun setSpecialBuyImage(specialBuyImage: BuyBoxContract.SavingsImage) {
        findViewById<ImageView>(R.id.savingsImage).visibility = VISIBLE
        findViewById<ImageView>(R.id.savingsImage).setImageResource(specialBuyImage.resId)
    }

    override fun hidePromotionValidity() {
        findViewById<TextView>(R.id.validityTextView).visibility = GONE
    }

    override fun showPromotionValidityToday() {
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.validityTextView).visibility = VISIBLE

        // The "ends today" phrase is put into the shared extra_savings_ends_date template before
        // HTML parsing, so the template may carry markup. The inventory message is hidden while
        // the validity line shows.
        var endsTody = resources.getString(R.string.price_urgency_ends_today)
        findViewById<TextView>(R.id.validityTextView).text = HtmlCompat.fromHtml(
            resources.getString(
                R.string.extra_savings_ends_date,
                endsTody
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.inventoryMessageTextView).visibility = GONE
    }

    override fun showPromotionValidityTomorrow() {
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.validityTextView).visibility = VISIBLE

        var endsTomorrow = resources.getString(R.string.price_urgency_ends_tomorrow)
        findViewById<TextView>(R.id.validityTextView).text = HtmlCompat.fromHtml(
            resources.getString(
                R.string.extra_savings_ends_date,
                endsTomorrow
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )
        findViewById<TextView>(R.id.inventoryMessageTextView).visibility = GONE
    }

    override fun hidePriceLayout() {
        findViewById<View>(R.id.priceLayout).visibility = GONE
    }

    override fun showPriceLayout() {
        findViewById<View>(R.id.priceLayout).visibility = VISIBLE
    }

    override fun setWasPrice(wasPricing: String) {
        findViewById<TextView>(R.id.wasPriceValue).text = wasPricing
        // The strike-through flag is ORed onto the existing paint flags, so other flags set on the
        // view are kept and repeat calls have no further effect.
        findViewById<TextView>(R.id.wasPriceValue).paintFlags =
            findViewById<TextView>(R.id.wasPriceValue).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.wasPriceIdentifier).visibility = VISIBLE
        findViewById<TextView>(R.id.wasPriceValue).visibility = VISIBLE
    }

    override fun hideWasPrice() {
        findViewById<TextView>(R.id.wasPriceValue).visibility = GONE
        findViewById<TextView>(R.id.wasPriceIdentifier).visibility = GONE
    }

    override fun showBulkPrice(
        thresholdQty: String,
        bulkPricing: String,
        bulkpricingUnit: String
    ) {
        findViewById<View>(R.id.bulkPriceDivider).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.bulkPricingLayout).visibility = VISIBLE
        // Bulk pricing takes over the savings image slot, so a later setSpecialBuyImage call will
        // show the image again.
        findViewById<ImageView>(R.id.savingsImage).visibility = GONE
        findViewById<TextView>(R.id.bulkPricingText).text =
            resources.getString(R.string.bulk_price_desc, thresholdQty)
        // Bulk price and unit are parsed as HTML, so the caller may pass markup and must escape
        // literal '<' and '&'.
        findViewById<TextView>(R.id.bulkPricingValue).text =
            HtmlCompat.fromHtml(bulkPricing, HtmlCompat.FROM_HTML_MODE_LEGACY)
        findViewById<TextView>(R.id.bulkPricingUnit).text =
            HtmlCompat.fromHtml(bulkpricingUnit, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun hideBulkPrice() {
        findViewById<View>(R.id.bulkPriceDivider).visibility = GONE
        findViewById<ConstraintLayout>(R.id.bulkPricingLayout).visibility = GONE
    }

    override fun hideFinalPrice() {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = GONE
    }

    override fun setFinalPrice(price: String, unit: String) {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.finalPrice).visibility = VISIBLE
        // Paint flags are reset to 0 so a strike-through left by setStrikeTrhuFinalPrice on this
        // view is cleared. This also clears any other paint flags on it.
        findViewById<TextView>(R.id.finalPrice).paintFlags = 0
        findViewById<TextView>(R.id.finalPrice).text = price
        findViewById<TextView>(R.id.finalPriceUnit).text = unit
    }

    override fun setStrikeTrhuFinalPrice(price: String, unit: String) {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.finalPrice).visibility = VISIBLE
        // Paint flags are replaced with strike-through alone, not ORed with the old ones.
        findViewById<TextView>(R.id.finalPrice).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.finalPrice).text = price
        findViewById<TextView>(R.id.finalPriceUnit).text = unit
    }

    override fun setMoreInfoIconToFinalPrice() {
        findViewById<TextView>(R.id.finalPrice).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, R.drawable.new_information_icon),
            null
        )
    }

    override fun hidePercentageAndDollarOff() {
        findViewById<TextView>(R.id.savePercentageTextView).visibility = GONE
    }

    override fun showPercentageOff(percentageOff: String) {
        val infoIcon = ContextCompat.getDrawable(context, R.drawable.new_information_icon)
        findViewById<TextView>(R.id.savePercentageTextView).visibility = VISIBLE
        // The text comes from activity, not from the view context, so it is null while activity is
        // unset. The info icon is still attached.
        findViewById<TextView>(R.id.savePercentageTextView).text = activity?.getString(
            R.string.pip_product_save_percentage_off,
            percentageOff
        )
        findViewById<TextView>(R.id.savePercentageTextView).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            infoIcon,
            null
        )
    }

    override fun showPercentageAndDollarOff(
        percentageOff: String,
        dollarOff: String
    ) {
        val infoIcon = ContextCompat.getDrawable(context, R.drawable.new_information_icon)
        findViewById<TextView>(R.id.savePercentageTextView).visibility = VISIBLE
        // The format arguments go in dollar-off then percent-off order, which must match the
        // placeholders in pip_product_save.
        findViewById<TextView>(R.id.savePercentageTextView).text = activity?.getString(
            R.string.pip_product_save,
            dollarOff,
            percentageOff
        )
        findViewById<TextView>(R.id.savePercentageTextView).setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            infoIcon,
            null
        )
    }

    override fun setCasePrice(price: String, unit: String) {
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
        findViewById<TextView>(R.id.casePrice).text = price
        findViewById<TextView>(R.id.casePriceUnit).text = unit

        findViewById<TextView>(R.id.casePrice).visibility = VISIBLE
        findViewById<TextView>(R.id.casePriceUnit).visibility = VISIBLE
    }

    override fun hideCasePrice() {
        findViewById<TextView>(R.id.casePrice).visibility = GONE
        findViewById<TextView>(R.id.casePriceUnit).visibility = GONE
    }

    override fun setSpecialBuyPrice(specialBuyPrice: String) {
        findViewById<TextView>(R.id.specialBuyValue).text = specialBuyPrice
        findViewById<TextView>(R.id.specialBuyValue).paintFlags =
            findViewById<TextView>(R.id.specialBuyValue).paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        findViewById<TextView>(R.id.specialBuyIdentifier).visibility = VISIBLE
        findViewById<TextView>(R.id.specialBuyValue).visibility = VISIBLE
    }

    override fun hideSpecialBuyPrice() {
        findViewById<TextView>(R.id.specialBuyIdentifier).visibility = GONE
        findViewById<TextView>(R.id.specialBuyValue).visibility = GONE
    }

    /**
     * Turns finalPrice into a tappable "contact local store" message. The new text appearance,
     * bottom padding and click listener stay on this view afterwards; setFinalPrice resets only
     * the paint flags, text and visibility.
     */
    override fun showContactLocalStorePriceMessage(storeId: String) {
        findViewById<TextView>(R.id.finalPrice).text =
            resources.getString(R.string.live_goods_price_msg)
        TextViewCompat.setTextAppearance(findViewById<TextView>(R.id.finalPrice), R.style.Bold16)
        // 12 dp is converted to pixels for the current screen density.
        findViewById<TextView>(R.id.finalPrice).setPadding(0, 0, 0, DeviceUtils.dipToPixel(12))
        findViewById<TextView>(R.id.finalPrice).setOnClickListener {
            launchStoreDetailsActivity(
                storeId
            )
        }

        findViewById<TextView>(R.id.finalPriceUnit).visibility = GONE
        findViewById<View>(R.id.pricePlccDivider).visibility = GONE
    }

    override fun hidePreferredPricingGroup() {
        // setViewVisible is applied to the Group, so visibility reaches every view the group
        // refers to.
        findViewById<Group>(R.id.group_preferredpricing).setViewVisible(false)
    }

    override fun showPreferredPricingGroup() {
        findViewById<Group>(R.id.group_preferredpricing).setViewVisible(true)
    }

    override fun hideFinalPriceLayout() {
        findViewById<ConstraintLayout>(R.id.finalPriceLayout).visibility = GONE
    }

    override fun hideMapPricing() {
        findViewById<TextView>(R.id.mapPricingInfo).visibility = GONE
    }

    override fun showMapPricingInfoMessageMapAboveOriginal() {
        findViewById<TextView>(R.id.mapPricingInfo).visibility = VISIBLE
        // This variant uses a 16sp message text, and that size stays after a later call to
        // showMapPricingInfoMessage.
        findViewById<TextView>(R.id.mapPricingInfo).textSize = 16f
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
    }

    override fun showMapPricingInfoMessage() {
        findViewById<TextView>(R.id.mapPricingInfo).visibility = VISIBLE
        findViewById<ConstraintLayout>(R.id.priceUrgencyLayout).visibility = VISIBLE
    }

    private fun onMapPricingDetailsClick() {
        (activity as PIPActivityGraph).launchPIPMapPricingInfo()
    }

    override fun launchPIPPricingInfo(buyBoxData: BuyBoxItemData, isItemSBOTD: Boolean) {
        val bundle = Bundle()
        // The store id and name sent are the session's most recently updated store, not values
        // taken from buyBoxData.
        bundle.putString("FULFILLMENTOPTION_STORE_ID", UserSession.getInstance().recentUpdatedStoreId)
        bundle.putString(
            "FULFILLMENTOPTION_STORE_NAME",
            UserSession.getInstance().recentUpdatedStoreName
        )
        bundle.putBoolean("IS_SBOTD", isItemSBOTD)
        (activity as PIPActivityGraph).launchPIPPricingInfo(bundle)
    }

    override fun onPriceDetailsClick(priceMap: HashMap<String, String>) {
        val bundle = Bundle()
        // The price map is passed as a Serializable HashMap, so the receiver has to read it back
        // under "KEY_PRICE_MAP" as the same type.
        bundle.putSerializable("KEY_PRICE_MAP", priceMap)
        (activity as PIPActivityGraph).launchPIPPricingDetails(bundle)
    }

    override fun onInstantRebateDetailsClick(
        priceMap: HashMap<String, String>,
        rebateDescription: String
    ) {
        val bundle = Bundle()
        bundle.putSerializable("KEY_PRICE_MAP", priceMap)
        // Same route as onPriceDetailsClick, plus a flag and provider name so the details screen
        // can tell it was opened for a rebate.
        bundle.putBoolean("IS_FROM_REBATE_PRICING", true)
        bundle.putString("REBATE_PROVIDER_NAME", rebateDescription)
        (activity as PIPActivityGraph).launchPIPPricingDetails(bundle)
    }

    override fun hideRebateLayout() {
        findViewById<ConstraintLayout>(R.id.rebateLayout).visibility = GONE
        findViewById<View>(R.id.rebateDivider).visibility = GONE
    }

    override fun showRebateLayout() {
        findViewById<ConstraintLayout>(R.id.rebateLayout).visibility = VISIBLE
        findViewById<View>(R.id.rebateDivider).visibility = VISIBLE
        // Showing the rebate resets any vertical offset on the SBOTD layout to zero.
        findViewById<ConstraintLayout>(R.id.sbotdLayout).translationY = 0f
    }

    override fun hideRebateDescription() {
        findViewById<TextView>(R.id.rebateDescription).visibility = GONE
    }

    override fun showRebateDescription(description: String) {
        findViewById<TextView>(R.id.rebateDescription).text =
            resources.getString(R.string.rebate_provided_by, description)
        findViewById<TextView>(R.id.rebateDescription).visibility = VISIBLE
    }

    override fun hideRebatePrice() {
        findViewById<TextView>(R.id.rebatePrice).visibility = GONE
    }

    /**
     * Only the text is set; the visibility that hideRebatePrice set to GONE is never restored
     * here.
     */
    override fun showRebatePrice(price: String) {
        findViewById<TextView>(R.id.rebatePrice).text = price
    }

    override fun hideHdppLayout() {
        findViewById<View>(R.id.hdppLayout).visibility = GONE
        findViewById<View>(R.id.hdppDivider).visibility = GONE
    }

    /**
     * The description is a CharSequence, so styled spans survive.
     */
    override fun showHdppLayout(description: CharSequence) {
        findViewById<View>(R.id.hdppLayout).visibility = VISIBLE
        findViewById<View>(R.id.hdppDivider).visibility = VISIBLE
        findViewById<TextView>(R.id.hdppDescTextView).text = description
    }

    override fun launchHdppBottomView(category: String) {
        val bundle = Bundle()
        bundle.putString("PROTECTION_PLAN_CATEGORY", category)
        (activity as PIPActivityGraph).launchHdppBottomView(bundle)
    }

    override fun showPlccDivider() {
        findViewById<View>(R.id.pricePlccDivider).visibility = VISIBLE
    }

    override fun hidePlccDivider() {
        findViewById<View>(R.id.pricePlccDivider).visibility = GONE
    }

    override fun showFinancingOptionsDivider() {
        findViewById<ConstraintLayout>(R.id.financing_options_divider).visibility = VISIBLE
    }

    override fun hideFinancingOptionsDivider() {
        findViewById<ConstraintLayout>(R.id.financing_options_divider).visibility = GONE
    }

    override fun showDividerFinancingPromotion() {
        findViewById<View>(R.id.dividerFinancingPromotion).visibility = VISIBLE
    }
}

package com.garbetor.graphpip.cards.buybox

import androidx.core.text.HtmlCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.events.BOGOPromoFromCollectionPageEvent
import com.garbetor.core.events.PIPGraphActivityResumeEvent
import com.garbetor.core.extensions.formatAsPrice
import com.garbetor.core.extensions.removeSpecialCharactersFromPrice
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.network.events.PIPGraphQLBOGOSingleGiftCallbackEvent
import com.garbetor.graphpip.network.events.PIPGraphQLProtectionPlanCallbackEvent
import com.garbetor.graphpip.repository.PIPGraphRepository
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.user.model.UserSession
import java.util.Calendar
import java.util.HashMap

@SuppressWarnings("LargeClass")
class BuyBoxPresenter(
    val view: BuyBoxContract.View,
    private val analyticsLayer: PIPAnalyticsLayer?,
    private val pipSensorData: String
) : BuyBoxContract.Presenter {

    private var protectionPlanCategory: String? = null
    private var protectionPlanSku: String? = null
    private var priceMap: HashMap<String, String>? = null

    fun populateBuyBoxViews() {
        // Variables are reset first so values from a previously shown item do not carry into this
        // one.
        resetBuyBoxVariables()
        populateCalculatorView()
        // Discontinued, Brio and schedule-a-measurement items are exclusive and skip price, quotes
        // and promotions; analytics are still set below.
        if (buyboxItemData.isDiscontinued) {
            view.populateDiscontinuedItemView()
        } else if (buyboxItemData.isBrio) {
            buyboxItemData.brioDescription?.let {
                view.populateBrioView(it, buyboxItemData.brioInstructions)
            }
        } else if (buyboxItemData.isScheduleAMeasurement) {
            view.populateScheduleAMeasureView()
        } else {
            populatePriceView()
            populateSavingsImage()
            // The timer is shown for either the day or the week special buy; every other item
            // hides it.
            if (isSBOTWItem() || isSBOTDItem()) {
                populateSBOTDinPIP()
            } else {
                view.hideSpecialBuyofTheDayTimer()
            }
            // Appliances get their own layout instead of quantity, HDPP, fulfillment, checkout and
            // promotion sections.
            if (buyboxItemData.isAppliance) {
                populateBBTApplianceLayout()
            } else {
                populateBBTQuantityLayout()
                if (Environment.isFeatureActive("EnableHDPP")) {
                    populateHdppLayout()
                }
                populateHowTogetIt()
                populateInstantCheckout()
                if (Environment.isFeatureActive("EnableMSBPromotions")) {
                    if (buyboxItemData.msbPromo != null && buyboxItemData.msbPromo?.isMSBAvailable == true) {
                        // Show Multi Sku Bulk Layout
                        populateMultiSkuBulkView()
                    }
                }
                if (Environment.isFeatureActive("EnableBOGO")) {
                    // The BOGO cards appear only when the promotion is tagged BOGO and the anchor
                    // SKU can be fulfilled; any other case hides both gift cards.
                    if (buyboxItemData.bogoPromo?.experienceTag == "BOGO" &&
                        PIPFulfillmentUtilsNew.isAnchorSkuFulfillable(buyboxItemData.bogoPromo?.anchorSkuFulfillmentOptions)
                    ) {
                        val itemCount: Int = buyboxItemData.bogoPromo?.itemList?.size ?: 0
                        when {
                            itemCount == 0 -> {
                                view.hideSingleBogoGiftCard()
                                view.hideMultiBogoGiftCard()
                            }

                            (buyboxItemData.bogoPromo?.itemList?.size == 1) -> {
                                // A single gift under buyOneGetOne is fetched so the free gift
                                // card can be filled in by the reply handler; other single-item
                                // variants fall back to the multi-gift card.
                                if (buyboxItemData.bogoPromo?.subExperienceTag == "buyOneGetOne") {
                                    // The repository is keyed by this presenter's hashCode so the
                                    // BOGO reply can be matched in the event handler.
                                    val repository = PIPGraphRepository(
                                        hashCode(),
                                        pipSensorData
                                    )
                                    buyboxItemData.bogoPromo?.itemList?.get(0)?.let {
                                        repository.getBOGOSingleGiftDetail(it)
                                    }

                                    // fetch cart items to check if free bogo gift added
                                    view.fetchCartItems(hashCode())
                                } else {
                                    view.hideSingleBogoGiftCard()
                                    view.showMultiBogoGiftCard()

                                    // fetch cart items to check if buy gift added
                                    view.fetchCartItems(hashCode())
                                }
                            }

                            else -> {
                                view.hideSingleBogoGiftCard()
                                view.showMultiBogoGiftCard()

                                // fetch cart items to check if buy gift added
                                view.fetchCartItems(hashCode())
                            }
                        }
                    } else {
                        view.hideSingleBogoGiftCard()
                        view.hideMultiBogoGiftCard()
                    }
                } else {
                    view.hideSingleBogoGiftCard()
                    view.hideMultiBogoGiftCard()
                }
            }
        }
        setAnalytics()
    }

    fun showLiveGoodsLayout() {
        // Nothing changes when there is no store name; otherwise the three alert messages are
        // hidden in favour of the live goods message.
        buyboxItemData.storeName?.let { storeName ->
            if (buyboxItemData.isInSeason) {
                view.populateLiveGoodsLayoutInSeason(storeName)
            } else {
                view.populateLiveGoodsLayoutOutSeason(storeName)
            }
            view.updateAlertMessage1Visibility(false)
            view.updateAlertMessage2Visibility(false)
            view.updateAlertMessage3Visibility(false)
        }
    }

    fun populateCalculatorView() {
        // The calculator is shown only when the feature is enabled and calculator data exists.
        if (Environment.isFeatureActive("EnablePIPCalculator") && buyboxItemData.calculatorData != null) {
            buyboxItemData.calculatorData?.let { view.showCalculator(it) }
        } else {
            view.hideCalculator()
        }
    }

    override fun needNewSBOTDRequest(): Boolean {
        val currentTime = DateUtils.getCurrentCalendar()
        val hours = currentTime.get(Calendar.HOUR_OF_DAY)
        val min = currentTime.get(Calendar.MINUTE)
        val sec = currentTime.get(Calendar.SECOND)
        // True only in the first 31 seconds after local midnight (00:00:00 to 00:00:30), when the
        // special buy of the day rolls over.
        return hours == 0 && min == 0 && sec in 0..30
    }

    fun populateSBOTDinPIP() {
        if (Environment.isFeatureActive("EnableSBOTDInPIP")) {
            // The timer needs both promotion start and end dates; when the feature is off, the
            // timer is left unchanged.
            if (buyboxItemData.promotionPricingStartDate == null || buyboxItemData.promotionPricingEndDate == null) {
                view.hideSpecialBuyofTheDayTimer()
            } else {
                view.showSpecialBuyofTheDayTimer()
            }
        }
    }

    override fun isSBOTDItem(): Boolean {
        // Matching is a case-insensitive substring test against a localized string, so a missing
        // description counts as not a special buy.
        return buyboxItemData.promotionPricingShortDesc?.lowercase()?.contains(
            THDApplication.getInstance().resources.getString(R.string.SBOTD)
                .lowercase()
        ) == true
    }

    override fun isSBOTWItem(): Boolean {
        return buyboxItemData.promotionPricingShortDesc?.lowercase()?.contains(
            THDApplication.getInstance().resources.getString(R.string.new_account_sbotw)
                .lowercase()
        ) == true
    }

    override fun onHdppLearnMoreClick() {
        // Nothing opens until a successful protection plan reply has set the category.
        protectionPlanCategory?.let {
            view.launchHdppBottomView(it)
        }
    }

    override fun onHdppCheckbox(checked: Boolean) {
        // Unchecking clears the selected plan SKU; checking takes whatever SKU the last protection
        // plan reply stored on the item data.
        protectionPlanSku = if (checked) {
            buyboxItemData.protectionPlanSku
        } else {
            null
        }
    }

    private fun populateHdppLayout() {
        // A missing per-unit price becomes an empty string before the price characters are
        // stripped.
        val price = (
            buyboxItemData.priceMap?.get(
                "KEY_PER_UNIT_PRICING"
            ) ?: ""
        ).removeSpecialCharactersFromPrice()
        val protectionPlanSku = buyboxItemData.protectionPlanSku
        val storeId = UserSession.getInstance().recentUpdatedStoreId
        // The protection plan call needs price, plan SKU and store id all present; if any is
        // missing the HDPP section is hidden and no call is made.
        if (price != null && protectionPlanSku != null && storeId != null) {
            PIPNewGraphNetworkUtils.makeProtectionPlanCall(
                protectionPlanSku,
                storeId,
                price,
                hashCode()
            )
            analyticsLayer?.setHdppAvailable(true)
        } else {
            view.hideHdppLayout()
        }
    }

    fun onEventMainThread(event: PIPGraphQLProtectionPlanCallbackEvent) {
        // The repository call is tagged with this presenter's hashCode, so replies meant for
        // another presenter on the same event bus are dropped here.
        if (hashCode() != event.hashCode) {
            return
        }
        if (event.isSuccess) {
            protectionPlanCategory = event.category
            // Strips every character in the set Y, e, a, r, s (not the word "Years") and then
            // trims, e.g. "3 Years" becomes "3".
            val termLength = event.termLength?.replace(Regex("[Years]"), "")?.trim { it <= ' ' }
            buyboxItemData.protectionPlanSku = event.protectionPlanItemId
            // A missing price hides the HDPP layout even when the call succeeded; the plan price
            // is stored before the message is built.
            event.price?.removeSpecialCharactersFromPrice()?.toDouble()
                ?.let { price ->
                    setProtectionPlanPrice(price.toFloat())
                    val message =
                        String.format(
                            THDApplication.getInstance().resources.getString(R.string.add_protection_plan),
                            termLength,
                            price.formatAsPrice()
                        )
                    view.showHdppLayout(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    view.showDividerFinancingPromotion()
                } ?: run {
                view.hideHdppLayout()
            }
        } else {
            view.hideHdppLayout()
        }
    }

    fun onEventMainThread(event: PIPGraphQLBOGOSingleGiftCallbackEvent) {
        // Acts only on a successful reply for this presenter that carries gift data; otherwise the
        // single gift card is left as it was.
        if (event.hashCode == hashCode() && event.isSuccess && event.bogoData != null) {
            buyboxItemData.bogoPromo?.giftId = event.bogoData.itemId
            buyboxItemData.bogoPromo?.isBOGOGiftSelected = true
            buyboxItemData.bogoPromo?.giftFulfillmentOptions = event.bogoData.fulfillmentOptions
            view.showSingleFreeBogoGiftCard(event.bogoData, buyboxItemData.bogoPromo)
            view.setTextAddToCartButton(THDApplication.getInstance().getString(R.string.add_both_to_cart))
        }
    }

    fun onEventMainThread(event: BOGOPromoFromCollectionPageEvent) {
        // Applies the promotion chosen on the collection page only when the anchor SKU matches
        // this item's BOGO promotion.
        if (buyboxItemData.bogoPromo?.experienceTag == "BOGO" &&
            buyboxItemData.bogoPromo?.anchorSkuId == event.bogoPromo?.anchorSkuId
        ) {
            // After the promotion is taken over, the stored copy is cleared so it is not applied
            // again.
            buyboxItemData.bogoPromo = event.bogoPromo
            view.setBOGOMultiGiftDataFromCollectionPage()

            // clear shared preferences
            SharedPrefUtils.addPreference("BOGO_PROMO", null)
        }
    }

    fun onEventMainThread(event: PIPGraphActivityResumeEvent) {
        // Cart items are fetched again on resume so the gift state reflects items added elsewhere.
        if (buyboxItemData.bogoPromo?.experienceTag == "BOGO") {
            // fetch cart items to check if buy gift added
            view.fetchCartItems(hashCode())
        }
    }

    private fun populateSavingsImage() {
        val savingsCenter = buyboxItemData.savingsCenter
        // Day and week special buys take precedence over the savings center label.
        if (isSBOTDItem()) {
            view.setSpecialBuyImage(BuyBoxContract.SavingsImage.SBOTD)
        } else if (isSBOTWItem()) {
            view.setSpecialBuyImage(BuyBoxContract.SavingsImage.SBOTW)
        } else if (savingsCenter != null) {
            val resources = THDApplication.getInstance().resources
            // The savings center is compared exactly with localized strings; any label that does
            // not match hides the image.
            if (savingsCenter == resources.getString(R.string.overstock)) {
                view.setSpecialBuyImage(BuyBoxContract.SavingsImage.OVERSTOCK_SAVINGS)
            } else if (savingsCenter == resources.getString(R.string.special_buys)) {
                view.setSpecialBuyImage(BuyBoxContract.SavingsImage.SPECIAL_BUY)
            } else if (savingsCenter == resources.getString(R.string.new_lower_prices)) {
                view.setSpecialBuyImage(BuyBoxContract.SavingsImage.NEW_LOWER_PRICE)
            } else if (savingsCenter == resources.getString(R.string.clearance)) {
                view.setSpecialBuyImage(BuyBoxContract.SavingsImage.CLEARANCE_SAVINGS)
            } else {
                view.hideSavingsImage()
            }
        } else {
            view.hideSavingsImage()
        }
    }
}

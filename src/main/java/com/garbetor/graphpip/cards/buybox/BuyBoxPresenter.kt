package com.garbetor.graphpip.cards.buybox

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.text.HtmlCompat
import com.fennorix.fragment.FulfillmentDetails
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.ApplianceCheckAvailabilityResponseEvent
import com.garbetor.core.events.BOGOPromoFromCollectionPageEvent
import com.garbetor.core.events.BOGOStatusEvent
import com.garbetor.core.events.PIPGraphActivityResumeEvent
import com.garbetor.core.events.PIPMSBTrackerCartItemsEvent
import com.garbetor.core.events.PIPMSBTrackerSkusEvent
import com.garbetor.core.events.PIPMSBTrackerUpdateEvent
import com.garbetor.core.extensions.formatAsPrice
import com.garbetor.core.extensions.formatAsPriceWithoutDecimal
import com.garbetor.core.extensions.formatAsPriceWithoutDollarSign
import com.garbetor.core.extensions.removeSpecialCharactersFromPrice
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.data.ShippingOptionsUpdateEvent
import com.garbetor.graphpip.network.events.PIPGraphQLBOGOSingleGiftCallbackEvent
import com.garbetor.graphpip.network.events.PIPGraphQLProtectionPlanCallbackEvent
import com.garbetor.graphpip.repository.PIPGraphRepository
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.pip.events.PIPInstantCheckoutCallbackEvent
import com.garbetor.pip.events.PIPOptInCallbackEvent
import com.garbetor.pip.events.UserCreatedEvent
import com.garbetor.pip.events.WatcherCreatedEvent
import com.garbetor.pip.events.ZipAddressCallbackEvent
import com.garbetor.pip.network.CreateUserResponse
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.cart.network.AddToCartWebInterface
import com.garbetor.product.utils.PIPUtils
import com.garbetor.store.network.StoreDetail
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * view receives every UI change the presenter makes. analyticsLayer may be null, so each analytics
 * call goes through ?. and is skipped without a layer. pipSensorData is handed to the
 * PIPGraphRepository built for the single BOGO gift lookup.
 */
class BuyBoxPresenter(
    val view: BuyBoxContract.View,
    val analyticsLayer: PIPAnalyticsLayer?,
    val pipSensorData: String
) : BuyBoxContract.Presenter {

    /**
     * Holds the last price style chosen by populatePriceView. Each later match overwrites an
     * earlier one, so a special-buy price or a MAP rule replaces the plain strike-through label.
     * It is sent with cart-add analytics and with the page analytics in setAnalytics.
     */
    var priceTypeForAnalytics: String? = null
    /**
     * Handler on the main looper that runs detaRunnable. populateBBTSTHLayout removes any pending
     * run before it posts a new one, so only one countdown chain is queued at a time.
     */
    var detaHandler: Handler = Handler(Looper.getMainLooper())
    var detaRunnable: Runnable
    /**
     * Key of the selected fulfillment tile: "", "BOPIS", "BOSS", "STH", "EXP" or "APPLIANCE". When
     * no tile is selected, buyBoxCommonAddToCartButtonClicked shows an explanation message and
     * does not add the item. notifyQuantityChange also reads this key to choose which limit check
     * to run.
     */
    var strSelectedBoxTile: String = ""
    /**
     * Formatted delivery date used in the countdown message. populateBBTSTHLayout builds it from
     * deliveryEndDate with the "EEEE, MMM dd" pattern, and the runnable reuses it each minute.
     */
    var detaDate: String? = null
    /**
     * Analytics value of the form "sth-start:<start>_sth-end:<end>", built from the STH delivery
     * dates in populateBBTSTHLayout and sent by setAnalytics.
     */
    var estimatedShippingDay: String = ""
    /**
     * Remaining cut-off time. populateBBTSTHLayout loads it from the fulfillment options, where
     * text that cannot be parsed counts as 0, and detaRunnable lowers it once a minute.
     */
    var detaMins: Int = 0
    var detaHrs: Int = 0
    /**
     * ZIP code shown in the STH and express messages and sent with the express availability
     * request. Several methods refresh it from PIPUtils.getDynamicETAZipCode before they use it.
     */
    var bodfsDeliveryZipCode: String? = null
    /**
     * Must be set through setBuyBoxCardData before any other method reads it. Reading a lateinit
     * property earlier throws UninitializedPropertyAccessException, and most methods and event
     * handlers here read it.
     */
    lateinit var buyboxItemData: BuyBoxItemData
    var isApiCallMade: Boolean = false
    /**
     * Set to true while a countdown run is scheduled or running. It is cleared when the loaded
     * time is 0 h 0 min or when no deta hours are given.
     */
    var isDETATimerRunning: Boolean = false
    /**
     * Match flags for the appliance, non-appliance and default PLCC searches. A true flag ends the
     * search loop, and resetBuyBoxVariables clears all three for each new item.
     */
    var isAppliancePromoActive: Boolean = false
    var isNonAppliancePromoActive: Boolean = false
    var isDefaultPromotionActive: Boolean = false
    /**
     * Promotion fields that the PLCC search methods fill and then pass to setFinancingDetails. The
     * regular and default searches write only length, offer and URL, so the dates and type keep
     * whatever an earlier search in the same chain wrote.
     */
    var promotionUrl: String? = null
    var promotionType: String? = null
    var promotionLength: String? = null
    var promotionStartDate: String? = null
    var promotionEndDate: String? = null
    var promotionOffer: String? = null
    /**
     * Availability results recorded while the tiles are filled. setAnalytics joins them into the
     * omni availability string, so they must be set before it runs.
     */
    var bopisAvailabilityStatus = false
    var bossAvailabilityStatus = false
    var sthAvailabilityStatus = false
    /**
     * setAnalytics adds "bodfs true" when this equals "SUCCESS" and "bodfs false" when it equals
     * "FAILURE", ignoring case. Any other value adds no bodfs entry.
     */
    var bodfsAvailabilityStatus: String? = null
    var sthDeliveryZipCode: String? = null
    /**
     * Set to "SUCCESS" or "FAILURE" by the appliance availability reply. For appliances,
     * setAnalytics replaces the whole availability string with the matching appliance label.
     */
    var applianceAvailabilityStatus: String? = null
    /**
     * ZIP code read from the view in checkApplianceAvailability. The reply messages that name a
     * ZIP code are shown only while this is non-null.
     */
    var applianceDeliveryZipCode: String? = null
    /**
     * onRebateClick does nothing while this is null.
     */
    var rebateDescription: String? = null
    /**
     * Reference to the item's price map that populatePriceView stores for the click handlers. It
     * is not updated on the early return for live goods that have no per-unit price.
     */
    var priceMap: HashMap<String, String>? = null
    /**
     * Protection plan SKU sent with every add-to-cart request and cart analytics. onHdppCheckbox
     * sets it when the box is checked and clears it to null when unchecked.
     */
    var protectionPlanSku: String? = null
    /**
     * Category from a successful protection plan reply. Until that reply arrives, the learn-more
     * click does nothing.
     */
    var protectionPlanCategory: String? = null
    /**
     * Plan price from the reply. Cart analytics send it without a dollar sign, or an empty value
     * when it is null.
     */
    var protectionPlanPrice: Float? = null
    /**
     * Set when the BOSS or BOPIS tile ends in an out-of-stock state. When no tile is active and
     * the item is not a live good, populateBBTDefaultSelection then shows the out-of-stock layout.
     */
    var isBossBopisOOS: Boolean = false
    /**
     * Fulfillment method of the last buy-item add-to-cart request. A successful reply uses it once
     * to add the BOGO gift with the same method, then sets it back to null.
     */
    var fulFillmentOptionsForBOGO: String? = null
    /**
     * Tells which tiles can be used right now. The tile populate methods write these flags,
     * resetBuyBoxVariables clears them per item, and the order of checks in
     * populateBBTDefaultSelection decides the default tile.
     */
    var isBopisActive: Boolean = false
    var isBossActive: Boolean = false
    var isSTHActive: Boolean = false
    var isEXPActive: Boolean = false
    var isApplianceActive: Boolean = false
    var isLiveGoodActive: Boolean = false
    /**
     * Cart contents from the last tracker reply, keyed by item id, with each value listing the
     * cart entries for that id.
     */
    var currentCartData: MutableMap<String, ArrayList<MSBItemModel>> = mutableMapOf()
    var inbetweenDate: Boolean = false
    /**
     * Set by setFinancingDetails to the CTA label of the offer-only mode or the monthly-estimate
     * mode, and sent by setAnalytics.
     */
    var plccTypeForAnalytics: String? = null
    /**
     * Special-buy timer. setCountDownTimer cancels the old timer before it starts a new one, so
     * only one runs at a time.
     */
    var countDownTimer: CountDownTimer? = null

    init {
        // Counts the delivery cut-off down once a minute and refreshes the STH message
        detaRunnable = object : Runnable {
            override fun run() {
                AppLogger.d(BuyBoxPresenter::class.java.simpleName, " DETA " + System.currentTimeMillis())
                // When the minutes run out, one hour is turned into 60 minutes. For example, 2 h 0
                // min becomes 1 h 60 min here, and the decrement below then shows 1 h 59 min.
                if (detaMins == 0) {
                    if (detaHrs != 0) {
                        detaMins = 60
                        detaHrs--
                    }
                }
                // The chain stops once only 0 h 1 min or 0 h 0 min is left: both tests fail, so
                // there is no decrement, no message update and no repost.
                if ((detaHrs == 0 && detaMins > 1) || (detaHrs > 0 && detaMins > 0)) {
                    detaMins--
                    isDETATimerRunning = true
                    // The message refresh and the next run both happen only while
                    // EnableBuyBoxTilesPIP is on. With the flag off, the countdown lowers the time
                    // once and never posts itself again.
                    if (Environment.isFeatureActive("EnableBuyBoxTilesPIP")) {
                        val resources = THDApplication.getInstance().resources
                        // The time part joins hours and minutes with singular or plural units. For
                        // example, 1 h 5 min gives "1 hr 5 mins ", and 0 h 30 min gives " 30 mins
                        // ". The formatted date and the ZIP code, turned into text, fill the other
                        // two slots.
                        val strBodfsMsg1 = String.format(resources.getString(R.string.sth_delivery_with_in_hours),
                            (if (detaHrs != 0) "$detaHrs" + if (detaHrs > 1) " hrs " else " hr " else " ") + if (detaMins != 0) "$detaMins" +
                                    if (detaMins > 1) " mins " else " min " else " ",
                            detaDate + "", bodfsDeliveryZipCode + "")
                        var strBodfsFulfillmentMsg = strBodfsMsg1
                        // When the first STH location reports a positive quantity, the stock line
                        // comes before the countdown line, joined by <br/> so the HTML shows two
                        // lines. This matches what populateBBTSTHLayout shows first.
                        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment)) {
                            val sthInventoryMessage = String.format(resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                                buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString(),
                                bodfsDeliveryZipCode.toString())
                            strBodfsFulfillmentMsg = "$sthInventoryMessage<br/>" +
                                    String.format(resources.getString(R.string.sth_delivery_with_in_hours),
                                        (if (detaHrs != 0) "$detaHrs" + if (detaHrs > 1) " hrs " else " hr " else " ") +
                                                if (detaMins != 0) "$detaMins" + if (detaMins > 1) " mins " else " min " else " ",
                                        detaDate + "", bodfsDeliveryZipCode + "")
                        }
                        // Converts the HTML markup into styled text before it reaches the view.
                        view.setSthMsg1(HtmlCompat.fromHtml(strBodfsFulfillmentMsg, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        // Posts itself again one minute later. The chain goes on until the test
                        // above fails or populateBBTSTHLayout removes the callbacks.
                        detaHandler.postDelayed(this, 60000)
                    }
                }
            }
        }
    }

    /**
     * Gives the view the current item. Like every read of buyboxItemData, it throws if called
     * before setBuyBoxCardData.
     */
    override val buyBodItemData: BuyBoxItemData get() = buyboxItemData

    /**
     * Each new item reruns the whole build, which first clears the flags left by the previous
     * item.
     */
    override fun setBuyBoxCardData(cardData: BuyBoxItemData) {
        buyboxItemData = cardData
        populateBuyBoxViews()
    }

    /**
     * Order of work: reset the flags, set up the calculator, then show the discontinued, Brio or
     * schedule-a-measurement view, or build the full price and fulfillment section. setAnalytics
     * runs last on every path, so it reads the flags the tiles have just set.
     */
    fun populateBuyBoxViews() {
        // Must run first. Without it, tile flags and promotion fields from the previous item would
        // change the default tile, the PLCC search and the analytics for this item.
        resetBuyBoxVariables()
        populateCalculatorView()
        if (buyboxItemData.isDiscontinued) {
            view.populateDiscontinuedItemView()
        } else if (buyboxItemData.isBrio) {
            // A Brio item with no description gets no Brio view.
            buyboxItemData.brioDescription?.let {
                view.populateBrioView(it, buyboxItemData.brioInstructions)
            }
        } else if (buyboxItemData.isScheduleAMeasurement) {
            view.populateScheduleAMeasureView()
        } else {
            // The price view runs before the tiles. It sets priceTypeForAnalytics and may start
            // the PLCC financing search, which needs the per-unit price it reads.
            populatePriceView()
            populateSavingsImage()
            // Either the SBOTD or the SBOTW badge text keeps the special-buy timer area. All other
            // items hide it.
            if (isSBOTWItem || isSBOTDItem) {
                populateSBOTDinPIP()
            } else {
                view.hideSpecialBuyofTheDayTimer()
            }
            // Appliances get the ZIP-check layout. The quantity, delivery tiles, protection plan,
            // instant checkout, MSB and BOGO sections are built only for items that are not
            // appliances.
            if (buyboxItemData.isAppliance) {
                populateBBTApplianceLayout()
            } else {
                populateBBTQuantityLayout()
                if (Environment.isFeatureActive("EnableHDPP")) {
                    populateHdppLayout()
                }
                // Builds every tile and picks the default one. populateInstantCheckout runs
                // afterwards, so it can still hide the instant checkout layout that an STH
                // selection showed.
                populateHowTogetIt()
                populateInstantCheckout()
                if (Environment.isFeatureActive("EnableMSBPromotions")) {
                    if (buyboxItemData.msbPromo != null && buyboxItemData.msbPromo?.isMSBAvailable == true) {
                        // Show Multi Sku Bulk Layout
                        populateMultiSkuBulkView()
                    }
                }
                if (Environment.isFeatureActive("EnableBOGO")) {
                    // The BOGO cards need the "BOGO" tag and an anchor SKU that can be fulfilled.
                    // The size of the gift list then chooses no card, the single card or the multi
                    // card.
                    if (buyboxItemData.bogoPromo?.experienceTag == "BOGO" &&
                        PIPFulfillmentUtilsNew.isAnchorSkuFulfillable(buyboxItemData.bogoPromo?.anchorSkuFulfillmentOptions)
                    ) {
                        val itemCount: Int = buyboxItemData.bogoPromo?.itemList?.size ?: 0
                        when {
                            // An empty or missing gift list hides both gift cards. A single
                            // "buyOneGetOne" gift loads the gift details. Any other single gift,
                            // or two or more gifts, shows the multi gift card at once. Every path
                            // with gifts also fetches the cart to learn whether a gift is already
                            // in it.
                            itemCount == 0 -> {
                                view.hideSingleBogoGiftCard()
                                view.hideMultiBogoGiftCard()
                            }

                            (buyboxItemData.bogoPromo?.itemList?.size == 1) -> {
                                if (buyboxItemData.bogoPromo?.subExperienceTag == "buyOneGetOne") {
                                    // The repository gets this presenter's hash code, so the
                                    // PIPGraphQLBOGOSingleGiftCallbackEvent reply is accepted here
                                    // and by no other presenter.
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
        // Runs on every path, including discontinued, Brio and measurement items, so analytics are
        // sent even when no tiles were built.
        setAnalytics()
    }

    /**
     * Does nothing when the store name is null. Otherwise it shows the in-season or out-of-season
     * layout and hides all three ship-state alert messages.
     */
    fun showLiveGoodsLayout() {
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
        // The calculator needs both the EnablePIPCalculator flag and calculator data. Without
        // either, it is hidden.
        if (Environment.isFeatureActive("EnablePIPCalculator") && buyboxItemData.calculatorData != null) {
            buyboxItemData.calculatorData?.let { view.showCalculator(it) }
        } else {
            view.hideCalculator()
        }
    }

    /**
     * The countdown timer calls this each time it finishes, to choose between asking the view for
     * a new page request and starting another 30-second round.
     */
    override fun needNewSBOTDRequest(): Boolean {
        val currentTime = DateUtils.getCurrentCalendar()
        val hours = currentTime.get(Calendar.HOUR_OF_DAY)
        val min = currentTime.get(Calendar.MINUTE)
        val sec = currentTime.get(Calendar.SECOND)
        // True only from 00:00:00 to 00:00:30 of the calendar that DateUtils returns. For example,
        // 00:00:17 gives true, while 00:00:31 or 00:01:05 gives false.
        return hours == 0 && min == 0 && sec in 0..30
    }

    /**
     * With EnableSBOTDInPIP off, neither show nor hide is called, so the timer keeps its current
     * visibility. With the flag on, the timer needs both promotion dates.
     */
    fun populateSBOTDinPIP() {
        if (Environment.isFeatureActive("EnableSBOTDInPIP")) {
            if (buyboxItemData.promotionPricingStartDate == null || buyboxItemData.promotionPricingEndDate == null) {
                view.hideSpecialBuyofTheDayTimer()
            } else {
                view.showSpecialBuyofTheDayTimer()
            }
        }
    }

    /**
     * Case-insensitive substring test of the promotion short description against the SBOTD
     * resource text. A null description gives false.
     */
    override val isSBOTDItem: Boolean get() {
        return buyboxItemData.promotionPricingShortDesc?.lowercase()?.contains(
            THDApplication.getInstance().resources.getString(R.string.SBOTD)
                .lowercase()
        ) == true
    }

    /**
     * The same test against the SBOTW resource text. One description can pass both tests, and
     * callers check SBOTD first, as populateSavingsImage does.
     */
    override val isSBOTWItem: Boolean get() {
        return buyboxItemData.promotionPricingShortDesc?.lowercase()?.contains(
            THDApplication.getInstance().resources.getString(R.string.new_account_sbotw)
                .lowercase()
        ) == true
    }

    /**
     * Works only after a successful protection plan reply has set the category.
     */
    override fun onHdppLearnMoreClick() {
        protectionPlanCategory?.let {
            view.launchHdppBottomView(it)
        }
    }

    /**
     * Checking the box copies the item's protectionPlanSku, which the plan reply has already
     * replaced with the plan's item id. Unchecking sets it to null, so add-to-cart sends no plan.
     */
    override fun onHdppCheckbox(checked: Boolean) {
        protectionPlanSku = if (checked) {
            buyboxItemData.protectionPlanSku
        } else {
            null
        }
    }

    /**
     * Requests the protection plan only when the cleaned price, the plan SKU and the recently
     * updated store id are all present. The reply comes back as
     * PIPGraphQLProtectionPlanCallbackEvent tagged with hashCode(). If any of the three is
     * missing, the layout is hidden.
     */
    private fun populateHdppLayout() {
        // A missing per-unit price is replaced by an empty string before
        // removeSpecialCharactersFromPrice runs. The null check below handles a null result.
        val price = (
            buyboxItemData.priceMap?.get(
                "KEY_PER_UNIT_PRICING"
            ) ?: ""
        ).removeSpecialCharactersFromPrice()
        val protectionPlanSku = buyboxItemData.protectionPlanSku
        val storeId = UserSession.getInstance().recentUpdatedStoreId
        if (price != null && protectionPlanSku != null && storeId != null) {
            PIPNewGraphNetworkUtils.makeProtectionPlanCall(
                protectionPlanSku,
                storeId,
                price.toString(),
                hashCode()
            )
            // Analytics mark the plan as available as soon as the request is sent, before any
            // reply.
            analyticsLayer?.setHdppAvailable(true)
        } else {
            view.hideHdppLayout()
        }
    }

    /**
     * Ignores replies meant for other presenters. On success it stores the category, the plan item
     * id and the price, then shows the offer text with the divider. A failed reply or a missing
     * price hides the layout.
     */
    fun onEventMainThread(event: PIPGraphQLProtectionPlanCallbackEvent) {
        if (hashCode() != event.hashCode) {
            return
        }
        if (event.isSuccess) {
            protectionPlanCategory = event.category
            // The regex is a character class, so it deletes each 'Y', 'e', 'a', 'r' and 's'
            // wherever it appears. "2 Years" becomes "2 ", and trimming characters at or below a
            // space gives "2".
            val termLength = event.termLength?.replace(Regex("[Years]"), "")?.trim { it <= ' ' }
            // The plan item id replaces the item's protectionPlanSku, and this is the value
            // onHdppCheckbox copies when the box is checked.
            buyboxItemData.protectionPlanSku = event.protectionPlanItemId
            // A null price, from the reply or from cleaning, falls through to the run block and
            // hides the layout.
            event.price?.removeSpecialCharactersFromPrice()?.toDouble()
                ?.let { price ->
                    protectionPlanPrice = price.toFloat()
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

    /**
     * Acts only on a successful reply for this presenter that carries data. It marks the gift as
     * selected, stores its id and fulfillment options, shows the single gift card and changes the
     * add-to-cart label, so the next add sends both items.
     */
    fun onEventMainThread(event: PIPGraphQLBOGOSingleGiftCallbackEvent) {
        if (event.hashCode == hashCode() && event.isSuccess && event.bogoData != null) {
            buyboxItemData.bogoPromo?.giftId = event.bogoData.itemId
            buyboxItemData.bogoPromo?.isBOGOGiftSelected = true
            buyboxItemData.bogoPromo?.giftFulfillmentOptions = event.bogoData.fulfillmentOptions
            view.showSingleFreeBogoGiftCard(event.bogoData, buyboxItemData.bogoPromo)
            view.setTextAddToCartButton(THDApplication.getInstance().getString(R.string.add_both_to_cart))
        }
    }

    /**
     * Not matched by hash code. A promo from the collection page is used only when this item is a
     * BOGO item with the same anchor SKU. The whole bogoPromo is replaced, and the BOGO_PROMO
     * preference is cleared after it is used.
     */
    fun onEventMainThread(event: BOGOPromoFromCollectionPageEvent) {
        if (buyboxItemData.bogoPromo?.experienceTag == "BOGO" &&
            buyboxItemData.bogoPromo?.anchorSkuId == event.bogoPromo?.anchorSkuId
        ) {
            buyboxItemData.bogoPromo = event.bogoPromo
            view.setBOGOMultiGiftDataFromCollectionPage()

            // clear shared preferences
            SharedPrefUtils.addPreference("BOGO_PROMO", null)
        }
    }

    /**
     * Not matched by hash code, so every registered presenter with a BOGO item fetches the cart
     * again when the page activity resumes.
     */
    fun onEventMainThread(event: PIPGraphActivityResumeEvent) {
        if (buyboxItemData.bogoPromo?.experienceTag == "BOGO") {
            // fetch cart items to check if buy gift added
            view.fetchCartItems(hashCode())
        }
    }

    /**
     * SBOTD comes before SBOTW, and both come before the savings-center label. The label must
     * equal one of four resource strings exactly, with case counting. Any other label, or none,
     * hides the image.
     */
    private fun populateSavingsImage() {
        val savingsCenter = buyboxItemData.savingsCenter
        if (isSBOTDItem) {
            view.setSpecialBuyImage(BuyBoxContract.SavingsImage.SBOTD)
        } else if (isSBOTWItem) {
            view.setSpecialBuyImage(BuyBoxContract.SavingsImage.SBOTW)
        } else if (savingsCenter != null) {
            val resources = THDApplication.getInstance().resources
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

    /**
     * Brio and discontinued items only hide the price layout. A live good with no per-unit price
     * shows a contact-store message and nothing else. Otherwise each price key is read, a missing
     * key counts as empty, and each part is shown or hidden. Later blocks, such as rebate and MAP,
     * can hide what earlier blocks showed, so their order matters.
     */
    fun populatePriceView() {
        if (buyboxItemData?.isBrio != true && buyboxItemData?.isDiscontinued != true) {
            view.showPriceLayout()
            // This return comes before this.priceMap is assigned, so the click handlers keep
            // whatever map an earlier item left there.
            if (buyboxItemData?.isLiveGood == true && StringUtils.isEmpty(buyboxItemData?.priceMap?.get("KEY_PER_UNIT_PRICING"))) {
                buyboxItemData?.storeId?.let { view?.showContactLocalStorePriceMessage(it) }
                return
            }
            val priceMap = buyboxItemData?.priceMap
            // Kept for onSavePercentageClick, onPriceDetailsClick and onRebateClick.
            this.priceMap = priceMap
            priceMap?.let { data ->
                var wasPrice = data["KEY_WAS_PRICING"]
                if (wasPrice == null) {
                    wasPrice = ""
                }
                if (wasPrice.isNotEmpty()) {
                    view?.setWasPrice(wasPrice)
                    // This label is only provisional. A special-buy price below turns it into
                    // "multiple strike through", and a MAP rule into one of the MAP labels.
                    priceTypeForAnalytics = "strike through"
                } else {
                    view?.hideWasPrice()
                    priceTypeForAnalytics = "no strike through"
                }
                var specialBuyPrice = data["KEY_SPECIAL_BUY_PRICE"]
                if (specialBuyPrice == null) {
                    specialBuyPrice = ""
                }
                if (specialBuyPrice.isNotEmpty()) {
                    view?.setSpecialBuyPrice(specialBuyPrice)
                    priceTypeForAnalytics = "multiple strike through"
                } else {
                    view?.hideSpecialBuyPrice()
                }
                var perUnitPricing = data["KEY_PER_UNIT_PRICING"]
                if (perUnitPricing == null) {
                    perUnitPricing = ""
                }
                if (perUnitPricing.isNotEmpty()) {
                    val uom = data["KEY_PER_UNIT_PRICE_UNIT"]
                    view?.setFinalPrice(perUnitPricing, uom.orEmpty())
                } else {
                    view?.hideFinalPrice()
                }
                var casePricing = data["KEY_CASE_PRICING"]
                if (casePricing == null) {
                    casePricing = ""
                }
                if (casePricing.isNotEmpty()) {
                    val uom = data["KEY_CASE_UNIT"]
                    view?.setCasePrice(casePricing, uom.orEmpty())
                } else {
                    view?.hideCasePrice()
                }
                var percentageOff = data["KEY_SAVE_PERCENTAGE"]
                if (percentageOff == null) {
                    percentageOff = ""
                }
                var dollarOff = data["KEY_DOLLAR_OFF"]
                if (dollarOff == null) {
                    dollarOff = ""
                }
                // The percentage and the dollar-off amount show together only when both are
                // present, and a dollar-off amount alone shows nothing. The validity message is
                // skipped for SBOTD items.
                if (percentageOff.isNotEmpty() && dollarOff.isNotEmpty()) {
                    view?.showPercentageAndDollarOff(percentageOff, dollarOff)
                    if (!isSBOTDItem) {
                        updateValidity()
                    }
                } else if (percentageOff.isNotEmpty()) {
                    view?.showPercentageOff(percentageOff)
                    if (!isSBOTDItem) {
                        updateValidity()
                    }
                } else {
                    view?.hidePercentageAndDollarOff()
                }
                var bulkPricing = data["KEY_BULK_PRICING"]
                if (bulkPricing == null) {
                    bulkPricing = ""
                }
                val bulkPricingUnit = data["KEY_BULK_PRICING_UNIT"].orEmpty()
                var bulkPriceThrsldQty = data["KEY_BULK_PRICE_THRESHOLD_QUANTITY"]
                if (bulkPriceThrsldQty == null) {
                    bulkPriceThrsldQty = ""
                }
                // Any MAP value, true or false, hides bulk pricing even when a bulk price exists.
                if (bulkPricing.isNotEmpty() && buyboxItemData?.mapAboveOriginalPrice == null) {
                    view?.showBulkPrice(bulkPriceThrsldQty, bulkPricing, bulkPricingUnit)
                } else {
                    view?.hideBulkPrice()
                }
                if (buyboxItemData?.preferredPriceFlag == true) {
                    view?.showPreferredPricingGroup()
                } else {
                    view?.hidePreferredPricingGroup()
                }
                // A rebate hides the percentage or dollar-off badge that may have been shown
                // above. The rebate price and description each show only when they are non-empty.
                if (buyboxItemData?.isRebateAvailable == true) {
                    view?.hidePercentageAndDollarOff()
                    view?.showRebateLayout()
                    if (buyboxItemData?.rebatePrice.isNullOrEmpty()) {
                        view?.hideRebatePrice()
                    } else {
                        val rebatePrice = buyboxItemData?.rebatePrice
                        rebatePrice?.let { view?.showRebatePrice(it) }
                    }
                    if (buyboxItemData?.rebateDescription.isNullOrEmpty()) {
                        view?.hideRebateDescription()
                    } else {
                        val rebateDescription = buyboxItemData?.rebateDescription
                        rebateDescription?.let { view?.showRebateDescription(it) }
                    }
                } else {
                    view?.hideRebateLayout()
                }
                // mapAboveOriginalPrice has three states. null means no MAP pricing. true hides
                // the final price and shows the above-original message. false moves the was price
                // into the final price slot. A preferred price flag skips both MAP changes,
                // although the MAP state still counts below.
                val mapAbovePrice = buyboxItemData?.mapAboveOriginalPrice
                if (mapAbovePrice != null) {
                    if (buyboxItemData?.preferredPriceFlag != true) {
                        if (mapAbovePrice) {
                            view?.hideFinalPriceLayout()
                            view?.showMapPricingInfoMessageMapAboveOriginal()
                            priceTypeForAnalytics = "MAP no strike through"
                        } else {
                            // The was price is shown struck through in place of the final price
                            view?.hideWasPrice()
                            val uom2 = data["KEY_PER_UNIT_PRICE_UNIT"]
                            view?.setStrikeTrhuFinalPrice(wasPrice, uom2.orEmpty())
                            view?.hidePercentageAndDollarOff()
                            view?.showMapPricingInfoMessage()
                            priceTypeForAnalytics = "MAP strike through"
                        }
                    }
                } else {
                    view?.hideMapPricing()
                }
                // Any non-null value counts as MAP pricing. In that case the PLCC search goes
                // straight to the default promotion and no discount info icon is added.
                val isMapPricing = buyboxItemData?.mapAboveOriginalPrice != null

                // PLCC financing needs the PLCC flag and a user who is neither B2B nor B2X. All
                // other users get the financing layout hidden.
                if (Environment.isFeatureActive("PLCC") && !UserSession.getInstance().isB2BorB2XUser) {
                    populatePlcc(perUnitPricing, isMapPricing)
                } else {
                    view?.hideFinancingPromotionLayout()
                }

                if (!isMapPricing) {
                    val promotionPricingType = buyboxItemData?.promotionPricingType
                    // The info icon needs a promotion type that contains "DISCOUNT", no case price
                    // and no percentage off. Because contains is used, any type text that includes
                    // DISCOUNT qualifies.
                    if (promotionPricingType != null && promotionPricingType.contains("DISCOUNT") && casePricing.isEmpty() && percentageOff.isEmpty()) {
                        view?.setMoreInfoIconToFinalPrice()
                    }
                }
            }
            // A null map hides the price layout that was shown at the top of this branch.
            if (priceMap == null) {
                view?.hidePriceLayout()
            }
            return
        }
        view.hidePriceLayout()
    }

    /**
     * This is the per-unit price times the entered quantity, with 0 used when the price is
     * missing. For example, "$12.50" and quantity "3" give 37.5. A quantity that cannot be parsed
     * counts as 1.
     */
    private fun getProdPrice(): Double {
        return (removeSpecialCharactersFromPrice(
            buyboxItemData?.priceMap?.get("KEY_PER_UNIT_PRICING") ?: "0")
            ?: 0.0) * (view.editTextQty.toIntOrNull() ?: 1)
    }

    override fun setCountDownTimer() {
        // Runs for 30 s, ticking every second. When it finishes, it either asks the view for a
        // fresh PIP request or restarts itself, so the countdown keeps going while the presenter
        // lives; a new call replaces the running timer.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                try {
                    showCount()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            override fun onFinish() {
                if (needNewSBOTDRequest()) {
                    view?.makePIPRequest()
                } else {
                    setCountDownTimer()
                }
            }
        }.start()
    }

    /**
     * Parses the promotion end and start dates as MM/dd/yyyy. When either date is missing, both
     * calendars stay at the current time. A parse failure leaves any date not yet parsed at the
     * current time.
     */
    fun showCount() {
        val presentTime = DateUtils.getCurrentCalendar()
        val sbotwStartTime = DateUtils.getCurrentCalendar()
        val sbotwEndTime = DateUtils.getCurrentCalendar()

        val simpleFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)

        try {
            val sbotwEndDate = buyboxItemData?.promotionPricingEndDate
            val sbotwStartDate = buyboxItemData?.promotionPricingStartDate

            if (sbotwEndDate != null && sbotwStartDate != null) {
                simpleFormat.parse(sbotwEndDate)?.let { sbotwEndTime.time = it }
                simpleFormat.parse(sbotwStartDate)?.let { sbotwStartTime.time = it }
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // endOfDay is the same object as sbotwEndTime, so moving it to 23:59:59 also moves the end
        // time that setTimer receives.
        val endOfDay = sbotwEndTime
        endOfDay.set(Calendar.HOUR_OF_DAY, 23)
        endOfDay.set(Calendar.MINUTE, 59)
        endOfDay.set(Calendar.SECOND, 59)

        // Remaining time until the end of the promotion's last day
        val diff = endOfDay.clone() as Calendar
        // Only the day-of-month is subtracted, and 1 is added back, so the "d" field of the result
        // is one more than the whole days left; setTimer takes that one off. Months are never
        // subtracted, so this holds only while the present day and the end date fall in the same
        // month.
        diff.add(Calendar.DATE, -presentTime[Calendar.DATE] + 1)
        // Example: with the end at 23:59:59 on day 20 and now at 14:10:05 on day 18, the date step
        // gives day 3. Taking off 14 h, 10 min and 5 s gives 09:49:54 on day 3. As d:HH:mm that is
        // 3:09:49, and setTimer shows 2 days, 9 hours, 49 minutes.
        diff.add(Calendar.HOUR_OF_DAY, -presentTime[Calendar.HOUR_OF_DAY])
        diff.add(Calendar.MINUTE, -presentTime[Calendar.MINUTE])
        diff.add(Calendar.SECOND, -presentTime[Calendar.SECOND])
        setTimer(presentTime, diff, sbotwEndTime, sbotwStartTime)
    }

    /**
     * Inside the promotion window, or for any item that is not SBOTW, a countdown is shown. An
     * SBOTW item outside its window gets the date-time error text.
     */
    private fun setTimer(
        nowCalendar: Calendar,
        timerCalendar: Calendar,
        endCalendar: Calendar,
        startCalendar: Calendar
    ) {
        // after and before are strict, so a time equal to either bound counts as outside the
        // window.
        val currentTime = nowCalendar.after(startCalendar) && nowCalendar.before(endCalendar)

        if (currentTime || !isSBOTWItem) {

            // Items that are not SBOTW, and SBOTW items on Sundays, show only HH:mm:ss, which
            // leaves out whole days. On other days SBOTW items show days, hours and minutes.
            if (nowCalendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || !isSBOTWItem) {
                val simpleFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
                // The formatter uses the calendar's own time zone, so the printed fields match the
                // Calendar arithmetic done in showCount.
                simpleFormat.timeZone = timerCalendar.timeZone
                view?.setCounterTime(getEndsInString(simpleFormat.format(timerCalendar.time)))
            } else {
                val simpleFormat = SimpleDateFormat("d:HH:mm", Locale.US)
                simpleFormat.timeZone = timerCalendar.timeZone
                val arr =
                    simpleFormat.format(timerCalendar.time).split(":").toTypedArray()
                // The day field is one more than the whole days left, so 1 is taken off. Each part
                // is passed to its plural resource both as the count and as the format argument.
                val countDown =
                    (getString(R.plurals.days_plurals, (arr[0].toInt() - 1).toString()) + " " +
                            getString(R.plurals.hours_plurals, arr[1]) + " " +
                            getString(R.plurals.min_plurals, arr[2]))
                view?.setCounterTime(getEndsInString(countDown))
            }
        } else {
            view?.setCounterTime(
                SpannedString.valueOf(getString(R.string.error_date_time))
            )
        }
    }

    /**
     * Fills the special_buy_ends_in pattern with the time text and renders the result as HTML.
     */
    private fun getEndsInString(time: String) = HtmlCompat.fromHtml(
        java.lang.String.format(getString(R.string.special_buy_ends_in), time),
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )

    private fun getString(resId: Int): String {
        return THDApplication.getInstance().resources.getString(resId)
    }

    /**
     * quantityString must be an integer, or toInt throws NumberFormatException. The same text is
     * also the format argument, so "09" picks the plural for 9 but prints "09".
     */
    fun getString(pluralResId: Int, quantityString: String): String {
        return THDApplication.getInstance().resources.getQuantityString(
            pluralResId,
            quantityString.toInt(),
            quantityString
        )
    }

    /**
     * Set analytics for cart add.
     *
     * @param productFulfillment the product fulfillment
     */
    private fun setCartAnalytics(
        productFulfillment: String?,
        cartAddLocation: String?
    ) {
        analyticsLayer?.setProductID(buyboxItemData?.itemId)
        analyticsLayer?.setProdPrice(getProdPrice().toString())
        analyticsLayer?.setProductFulfillment(productFulfillment)
        analyticsLayer?.setPriceType(priceTypeForAnalytics)
        analyticsLayer?.setProdUnits(view.editTextQty)
        // The buy belt location is the default. The sticky header path passes its own location
        // from the add-to-cart reply.
        analyticsLayer?.setCartAddLocation(cartAddLocation ?: "pip>n/a>buybelt>n/a>atc>n/a")

        analyticsLayer?.setProtectionPlanSku(protectionPlanSku)
        // Plan price without a dollar sign, or an empty value when no plan price arrived.
        analyticsLayer?.setHdppPrice(protectionPlanPrice?.let { formatAsPriceWithoutDollarSign(it) }
            ?: "")
        analyticsLayer?.trackEvent("cart add")
    }

    /**
     * Sends the same product fields as setCartAnalytics but tracks the check fulfillment
     * availability overlay event. buyboxAddToCart calls it when it opens the appliance overlay.
     */
    private fun setCartAnalyticsForAppliance(
        productFulfillment: String?,
        cartAddLocation: String?
    ) {
        analyticsLayer?.setProductID(buyboxItemData?.itemId)
        analyticsLayer?.setProdPrice(getProdPrice().toString())
        analyticsLayer?.setProductFulfillment(productFulfillment)
        analyticsLayer?.setPriceType(priceTypeForAnalytics)
        analyticsLayer?.setProdUnits(view.editTextQty)
        analyticsLayer?.setCartAddLocation(cartAddLocation ?: "pip>n/a>buybelt>n/a>atc>n/a")

        analyticsLayer?.setProtectionPlanSku(protectionPlanSku)
        analyticsLayer?.setHdppPrice(protectionPlanPrice?.let { formatAsPriceWithoutDollarSign(it) }
            ?: "")
        analyticsLayer?.trackEvent("check fulfillment availability overlay")
    }

    /**
     * Runs only for a promotion type that is exactly "DISCOUNT" and has a start date. The end date
     * is changed from MM/dd/yyyy to M/d/yyyy, parsed, passed through addADayMillis, and
     * getHoursFromCurrentEST measures the hours from now to that point.
     */
    private fun updateValidity() {
        if (buyboxItemData?.promotionPricingType == "DISCOUNT" &&
            StringUtils.isNotEmpty(buyboxItemData?.promotionPricingStartDate)
        ) {
            val hours = DateUtils.getHoursFromCurrentEST(
                DateUtils.addADayMillis(
                    DateUtils.parseDateWithGivenFormat(
                        "M/d/yyyy",
                        DateUtils.formatDate(
                            buyboxItemData?.promotionPricingEndDate,
                            "MM/dd/yyyy",
                            "M/d/yyyy"
                        )
                    ).time
                )
            )
            // More than 48 hours left, or a past deadline, hides the message. More than 24 and up
            // to 48 shows the tomorrow text. From 0 to 24 shows the today text. For example, 30
            // hours gives tomorrow and 10 hours gives today.
            if (hours > 48 || 0f > hours) {
                view.hidePromotionValidity()
            } else if (hours > 24) {
                view.showPromotionValidityTomorrow()
            } else {
                view.showPromotionValidityToday()
            }
        }
    }

    /**
     * A was price or a special-buy price opens the pricing info screen. Without either, the price
     * details sheet opens, which needs a stored price map.
     */
    override fun onSavePercentageClick() {
        val wasPriceText = priceMap?.get("KEY_WAS_PRICING")
        if (!wasPriceText.isNullOrEmpty()) {
            onValidThroughClick()
            return
        }

        val specialBuyPrice = priceMap?.get("KEY_SPECIAL_BUY_PRICE")
        if (!specialBuyPrice.isNullOrEmpty()) {
            onValidThroughClick()
            return
        }

        onPriceDetailsClick()
    }

    fun onPriceDetailsClick() {
        priceMap?.let { view?.onPriceDetailsClick(it) }
    }

    override fun onValidThroughClick() {
        view.launchPIPPricingInfo(buyboxItemData, isSBOTDItem)
    }

    /**
     * Needs both a rebate description and a stored price map. If either is missing, the click does
     * nothing.
     */
    override fun onRebateClick() {
        if (rebateDescription != null) {
            priceMap?.let { priceMap ->
                view.onInstantRebateDetailsClick(priceMap, rebateDescription as String)
            }
        }
    }

    /**
     * Chooses the PLCC search chain. A discontinued item or MAP pricing goes straight to the
     * default promotion. Appliances try appliance, then non-appliance, regular and default
     * promotions. Other items start at non-appliance. Each step passes to the next when it finds
     * no match, and the default step always ends in setFinancingDetails.
     */
    private fun populatePlcc(perUnitPricing: String, hasMapPricing: Boolean) {

        if (StringUtils.isEmpty(perUnitPricing)) {
            return
        }

        // Removes dollar signs and commas, so "$1,299.00" becomes "1299.00" and parses to 1299.0.
        val productPriceWithoutComma = perUnitPricing.replace("[$,]".toRegex(), "")

        val totalproductPrice = java.lang.Float.parseFloat(productPriceWithoutComma)

        if ((buyboxItemData.isDiscontinued) || hasMapPricing) {
            getDefaultPromotionDetails(perUnitPricing)
        } else {
            if (buyboxItemData.isAppliance) {
                getAppliancePromotionDetails(perUnitPricing,totalproductPrice)
            } else {
                getNonAppliancePromotionDetails(perUnitPricing,totalproductPrice)
            }

        }

    }

    /**
     * Goes through every config entry and its appliance promotions. The first promotion whose date
     * window contains now records its dates and type. Its details are then scanned for the first
     * price range that contains the price, with both ends included: a price of 799 matches a 500
     * to 999 range. A current promotion with no fitting range still leaves its dates and type
     * behind.
     */
    private fun getAppliancePromotionDetails(perUnitPricing: String, totalproductPrice: Float) {


        val promotionsData = ApplicationConfig.getInstance().appConfigData.plccPromotionResponse
        promotionsData.iterator().forEach { promotionsData
            ->
            val appliancePromotions = promotionsData.appliancePromotion!!
            val innerIterator = appliancePromotions.iterator()
            for (innerPromotions in innerIterator) {
                val isDatesInBetween = checkDateInBetween(innerPromotions.startDate, innerPromotions.endDate)
                if (isDatesInBetween) {
                    promotionStartDate = innerPromotions.startDate
                    promotionEndDate = innerPromotions.endDate
                    promotionType = innerPromotions.type
                    // Only the first price range that fits the product price is applied
                    run loop@ {
                        innerPromotions.promotionDetails?.forEach {
                            val minPrice = it.minPrice?.toFloat()
                            val maxPrice = it.maxPrice?.toFloat()
                            if (minPrice != null && maxPrice != null && totalproductPrice >= minPrice && totalproductPrice <= maxPrice) {
                                promotionLength = it.length
                                promotionOffer = it.offer
                                // With EnableSCTP on and a signed-in B2C user, the link is the
                                // sctpUrl on the configured domain, with the URL-encoded canonical
                                // product URL passed as producturl. Otherwise it is the plain url.
                                // The other three searches choose the link the same way.
                                promotionUrl = if (Environment.isFeatureActive("EnableSCTP") &&
                                    UserSession.getInstance().isB2CUser() &&
                                    UserSession.getInstance().hasUserSignedIn()) {
                                    val productURL = URLEncoder.encode(buyboxItemData.canonicalUrl, "UTF-8")
                                    val queryMap = mapOf("producturl" to productURL)
                                    Environment.getInstance().getUrlWithDomainName(it.sctpUrl, queryMap)
                                } else {
                                    it.url
                                }
                                isAppliancePromoActive = true
                                return@loop
                            }
                        }
                    }
                    if (isAppliancePromoActive) {
                        // break ends only the for over this entry's promotions. The forEach then
                        // goes on to the next config entry.
                        break
                    }
                }
            }
        }
        // Financing uses the appliance match only when dates were recorded and a price range
        // matched. Otherwise the non-appliance search runs and writes into the same fields.
        if (promotionStartDate != null && promotionEndDate != null && isAppliancePromoActive) {
            setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
        } else {
            getNonAppliancePromotionDetails(perUnitPricing,totalproductPrice)
        }
    }


    /**
     * The same search over each entry's nonAppliancePromotion list, skipping entries that have
     * none. To count as a match, it also needs a non-null offer.
     */
    private fun getNonAppliancePromotionDetails(perUnitPricing: String, totalproductPrice: Float) {

        val plccPromotionResponse = ApplicationConfig.getInstance().appConfigData.plccPromotionResponse


        plccPromotionResponse.iterator().forEach { nonAppliancePromo
            ->
            val appliancePromotions = nonAppliancePromo.nonAppliancePromotion
            if(appliancePromotions != null) {
                for (innerPromotions in appliancePromotions) {
                    val isDatesInBetween = checkDateInBetween(innerPromotions.startDate, innerPromotions.endDate)
                    if (isDatesInBetween) {
                        promotionStartDate = innerPromotions.startDate
                        promotionEndDate = innerPromotions.endDate
                        promotionType = innerPromotions.type
                        // Only the first price range that fits the product price is applied
                        run loop@ {
                            innerPromotions.promotionDetails?.forEach {
                                val minPrice = it.minPrice?.toFloat()
                                val maxPrice = it.maxPrice?.toFloat()
                                if (minPrice != null && maxPrice != null && totalproductPrice >= minPrice && totalproductPrice <= maxPrice) {
                                    promotionLength = it.length
                                    promotionOffer = it.offer
                                    promotionUrl = if (Environment.isFeatureActive("EnableSCTP") &&
                                        UserSession.getInstance().isB2CUser() &&
                                        UserSession.getInstance().hasUserSignedIn()) {
                                        val productURL = URLEncoder.encode(buyboxItemData.canonicalUrl, "UTF-8")
                                        val queryMap = mapOf("producturl" to productURL)
                                        Environment.getInstance().getUrlWithDomainName(it.sctpUrl, queryMap)
                                    } else {
                                        it.url
                                    }
                                    isNonAppliancePromoActive = true
                                    return@loop
                                }
                            }
                        }
                        if (isNonAppliancePromoActive) {
                            break
                        }
                    }
                }
            }

            }
        // Without a usable match, the regular search runs next. The dates and type written here
        // stay in place for it.
        if (promotionStartDate != null && promotionEndDate != null && promotionOffer != null && isNonAppliancePromoActive) {
            setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
        } else {
            getRegularPromotionDetails(perUnitPricing,totalproductPrice)
        }
    }


    /**
     * Unlike the two searches above, this one does not write dates or type. Its match flag is
     * local, so only a match found in this call counts.
     */
    private fun getRegularPromotionDetails(perUnitPricing: String, totalproductPrice: Float) {
        var isMatchFound = false
        val plccPromotionResponse = ApplicationConfig.getInstance().appConfigData.plccPromotionResponse

        plccPromotionResponse.iterator().forEach { nonAppliancePromo
            ->
            val appliancePromotions = nonAppliancePromo.regularPromotion

            if (appliancePromotions != null) {
                for (innerPromotions in appliancePromotions) {
                    val innerPromotionDetails = innerPromotions.promotionDetails
                    val isDatesInBetween = checkDateInBetween(innerPromotions.startDate, innerPromotions.endDate)
                    if (isDatesInBetween && innerPromotionDetails != null) {
                        run loop@ {
                            innerPromotionDetails.forEach {
                                val minPrice = it.minPrice?.toFloat()
                                val maxPrice = it.maxPrice?.toFloat()
                                if (minPrice != null && maxPrice != null
                                    && totalproductPrice >= minPrice && totalproductPrice <= maxPrice
                                ) {
                                    promotionLength = it.length
                                    promotionOffer = it.offer
                                    promotionUrl = if (Environment.isFeatureActive("EnableSCTP") &&
                                        UserSession.getInstance().isB2CUser() &&
                                        UserSession.getInstance().hasUserSignedIn()) {
                                        val productURL = URLEncoder.encode(buyboxItemData.canonicalUrl, "UTF-8")
                                        val queryMap = mapOf("producturl" to productURL)
                                        Environment.getInstance().getUrlWithDomainName(it.sctpUrl, queryMap)
                                    } else {
                                        it.url
                                    }
                                    isMatchFound = true
                                    return@loop
                                }
                            }
                        }
                        if (isMatchFound) {
                            break
                        }
                    }
                }
            }

        }

        if (isMatchFound) {
            setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
        } else {
            getDefaultPromotionDetails(perUnitPricing)
        }
    }


    /**
     * Takes the first details entry of the first current default promotion, with no price check.
     */
    private fun getDefaultPromotionDetails(perUnitPricing: String) {
        val plccPromotionResponse = ApplicationConfig.getInstance().appConfigData.plccPromotionResponse

        plccPromotionResponse.iterator().forEach { defaultPromo
            ->
            val appliancePromotions = defaultPromo.defaultPromotion
            if(appliancePromotions != null) {
                for (innerPromotions in appliancePromotions) {
                    val promotionDetails = innerPromotions.promotionDetails
                    if (promotionDetails != null && checkDateInBetween(innerPromotions.startDate, innerPromotions.endDate)) {
                        // The default promotion uses only its first details entry
                        promotionDetails.firstOrNull()?.let {

                            promotionLength = it.length
                            promotionOffer = it.offer
                            promotionUrl = if (Environment.isFeatureActive("EnableSCTP") &&
                                UserSession.getInstance().isB2CUser() &&
                                UserSession.getInstance().hasUserSignedIn()) {
                                val productURL = URLEncoder.encode(buyboxItemData.canonicalUrl, "UTF-8")
                                val queryMap = mapOf("producturl" to productURL)
                                Environment.getInstance().getUrlWithDomainName(it.sctpUrl, queryMap)
                            } else {
                                it.url
                            }
                            isDefaultPromotionActive = true
                        }

                    }
                    if (isDefaultPromotionActive) {
                        break
                    }
                }
            }

        }

        // Called even when nothing matched. The promotion fields may then all be null, which leads
        // setFinancingDetails to its offer-only mode with no message and no link.
        setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
    }

    /**
     * Returns false for a null or unparsable date.
     */
    private fun checkDateInBetween(fromDateString: String?, toDateString: String?): Boolean {
        try {
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            if (fromDateString != null && toDateString != null) {
                val fromdate = sdf.parse(fromDateString)
                val toDate = sdf.parse(toDateString)
                // Both dates parse to midnight in the default time zone and are compared strictly
                // with now. Because the end date's midnight is excluded, the end day itself no
                // longer matches.
                return fromdate != null && toDate != null && fromdate.time < System.currentTimeMillis() && toDate.time > System.currentTimeMillis()
            } else {
                return false
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            return false
        }

    }

    /**
     * Has two display modes. With no promotion length (null or "0"), it shows only the offer text,
     * and the financing line cannot be clicked. Otherwise it works out a monthly amount, shows it
     * together with the offer and a trailing info marker, and makes the line clickable. Both modes
     * then wire the web link and the bottom tray.
     */
    fun setFinancingDetails(perUnitPricing: String,
                            promotionLength: String?,
                            promotionUrl: String?,
                            promotionOffer: String?,
                            promotionStartDate: String?,
                            promotionEndDate: String?,
                            promotionType: String?) {
        var isPlccPromoAvailable = false
        var financingMessageText: String? = null
        l.d("promotionURl", promotionUrl.toString())
        view.showFinancingPromotionLayout()
        if (promotionLength == null || promotionLength == "0") {
            // The divider choice depends only on the MSB promotions flag.
            if (Environment.isFeatureActive("EnableMSBPromotions")) {
                view.showPlccDivider()
                view.hideMSBDivider()
            } else {
                view.hidePlccDivider()
                view.showMSBDivider()
            }
            view.hideFinancingOptionsDivider()
            if (promotionOffer != null) {
                view.showFinancingMessage(StringUtils.fromHtml(promotionOffer))
            }
            plccTypeForAnalytics = "buy box>plcc>cta"
            view.setFinancingClickable(false)
            view.setFinancingMessageEnable(false)
            isPlccPromoAvailable = true

        } else {
            val productPriceWithoutComma = perUnitPricing.replace("[$,]".toRegex(), "")

            var price = java.lang.Float.parseFloat(productPriceWithoutComma)
            // promotionLength must be numeric here, because parseFloat does not accept other text.
            val length = java.lang.Float.parseFloat(promotionLength)

            // The monthly amount is the price divided by the months, rounded up to whole dollars.
            // For example, 1299 over 24 gives 54.125, which rounds up to 55 and prints as $55.00
            // in the US currency format.
            var monthlyPay = (price / length).toDouble()

            monthlyPay = Math.ceil(monthlyPay)
            financingMessageText = NumberFormat.getCurrencyInstance(java.util.Locale.US).format(monthlyPay.toInt().toLong())
            if (Environment.isFeatureActive("EnableMSBPromotions")) {
                view.showPlccDivider()
                view.hideFinancingOptionsDivider()
                view.hideMSBDivider()
            } else {
                view.hideMSBDivider()
                view.hidePlccDivider()
                view.showFinancingOptionsDivider()
            }

            view.showFinancingPriceText(financingMessageText)

            val financingMessageTextWithLink = StringBuilder()
            // The $yPrice placeholder in the offer is replaced with the formatted per-unit price
            // before the HTML is converted. The backslash stops Kotlin from reading it as a
            // template.
            financingMessageTextWithLink.append(StringUtils.fromHtml(promotionOffer?.replace("\$yPrice", perUnitPricing)))
            // Two spaces and a caret are added, and indexOf finds the caret so the view knows
            // where to draw the info icon. A caret already in the offer text would be found first.
            financingMessageTextWithLink.append("  ^")
            val string = financingMessageTextWithLink.toString()
            val startIndex = string.indexOf("^")


            val finalPromotionTextWithMicro = SpannableString(string)

            view.showFinancingMessageWithInfoIcon(finalPromotionTextWithMicro, startIndex)
            view.setFinancingClickable(true)
            view.setFinancingFocusable(true)
            view.setFinancingMessageEnable(true)
            plccTypeForAnalytics = "buy box>plcc-est>cta"

        }

        // isPlccPromoAvailable is true only in the offer-only mode, which tells the view which
        // mode the link belongs to.
        if (promotionUrl != null) {
            view.launchPromotionWebPage(isPlccPromoAvailable, promotionUrl)
        }
        // financingMessageText is null in the offer-only mode. In the other mode it holds the
        // formatted monthly amount.
        view.launchFinancingDetailsBottomTray(financingMessageText, promotionLength, perUnitPricing, promotionStartDate, promotionEndDate, promotionType)
    }

    /**
     * Not matched by hash code. Any tracker update makes a presenter with an MSB item fetch the
     * cart again. The event itself is never read.
     */
    fun onEventMainThread(event: PIPMSBTrackerUpdateEvent?) {
        if (Environment.isFeatureActive("EnableMSBPromotions") && buyboxItemData.isMSBAvailable) {
            view.fetchCartItems(hashCode())
        }
    }

    fun onEventMainThread(event: PIPMSBTrackerCartItemsEvent) {
        event.let {
            if(hashCode() != it.hashcode){return}
            // The reply map replaces the stored cart. For a BOGO item with the flag on, the cart
            // is checked for the gift and the anchor. Otherwise the MSB section is rebuilt.
            currentCartData = it.cartItemData as MutableMap<String, ArrayList<MSBItemModel>>

            //Add BOGO functionality
            if (Environment.isFeatureActive("EnableBOGO") && buyboxItemData.bogoPromo?.experienceTag == "BOGO")
                checkBOGOStatus(buyboxItemData, it.cartItemData as HashMap<String, ArrayList<MSBItemModel>>)
            else {
                //Add Bulk pricing functionality
                populateMultiSkuBulkView()
            }
        }
    }

    /**
     * Brings the BOGO flags in line with the cart map, which is keyed by item id. isBOGOAdded
     * keeps the old gift flag, so a gift that has left the cart can clear the selection further
     * down.
     */
    private fun checkBOGOStatus(buyboxItemData: BuyBoxItemData, cartData: HashMap<String, ArrayList<MSBItemModel>>) {
        val isBOGOAdded = buyboxItemData.bogoPromo?.isBOGOGiftAdded == true

        // check if the BOGO gift is already in the Cart
        buyboxItemData.bogoPromo?.isBOGOGiftAdded = cartData.containsKey(buyboxItemData.bogoPromo?.giftId)

        // check if anchor SKU is added to Cart or not
        buyboxItemData.bogoPromo?.isAnchorSkuAdded = cartData.containsKey(buyboxItemData.bogoPromo?.anchorSkuId)
        // Cases in order: anchor and gift both in the cart leaves the flags as they are. A missing
        // anchor forces the gift flag to false. With several gifts and no known gift in the cart,
        // the first list entry found in the cart becomes the gift.
        if (buyboxItemData.bogoPromo?.isAnchorSkuAdded == true && buyboxItemData.bogoPromo?.isBOGOGiftAdded == true) {
            // Do nothing
        } else if (buyboxItemData.bogoPromo?.isAnchorSkuAdded == false) {
            // set BOGOGiftAdded to false
            buyboxItemData.bogoPromo?.isBOGOGiftAdded = false
        } else if ((buyboxItemData.bogoPromo?.itemList?.size ?: 0) > 1 && buyboxItemData.bogoPromo?.isBOGOGiftAdded == false) {
            loop@ for (i in 0 until (buyboxItemData.bogoPromo?.itemList?.size
                    ?: 0)) {
                if (cartData.containsKey(buyboxItemData.bogoPromo?.itemList?.get(i))) {
                    buyboxItemData.bogoPromo?.itemList?.get(i)?.let { giftSku ->
                        buyboxItemData.bogoPromo?.isBOGOGiftAdded = true
                        buyboxItemData.bogoPromo?.isBOGOGiftSelected = true
                        buyboxItemData.bogoPromo?.giftId = giftSku
                        // The first cart entry for the gift SKU supplies the line item id and the
                        // image.
                        buyboxItemData.bogoPromo?.giftLineItemId = cartData[giftSku]?.get(0)?.lineItemId
                        buyboxItemData.bogoPromo?.giftImage = cartData[giftSku]?.get(0)?.image
                        view.showMultiBogoGiftCard()
                    }
                    break@loop
                }
            }
        }

        // A single "buyOneGetOne" gift is always marked selected and updates the single card.
        // Other promos clear the selection when the gift was added before and is now missing, then
        // refresh the multi card.
        if ((buyboxItemData.bogoPromo?.itemList?.size ?: 0) == 1 && buyboxItemData.bogoPromo?.subExperienceTag == "buyOneGetOne") {
            buyboxItemData.bogoPromo?.isBOGOGiftSelected = true
            view.updateBogoGiftCardStatus(buyboxItemData.bogoPromo?.isBOGOGiftAdded == true)
        } else {
            if (isBOGOAdded && !(buyboxItemData.bogoPromo?.isBOGOGiftAdded == true)) {
                buyboxItemData.bogoPromo?.clearSelectedItem()
            }
            view.updateBogoMultiGiftCardStatus(buyboxItemData.bogoPromo)
        }
    }

    /**
     * Ignores replies meant for other presenters, then rebuilds the promotional id list and the
     * MSB section.
     */
    fun onEventMainThread(event: PIPMSBTrackerSkusEvent) {
        if (hashCode() != event.hashcode) {
            return
        }

        buyboxItemData.msbPromo?.msbPromotionalItemIds = arrayListOf()

        // Each SKU goes through toInt and back to text, which drops leading zeros: "00123" becomes
        // "123". With a null msbPromo, nothing is stored.
        for (item in event.msbSkusData) {
            val itemId = item.toInt()
            buyboxItemData.msbPromo?.msbPromotionalItemIds?.add(itemId.toString())
        }

        populateMultiSkuBulkView()
    }

    /**
     * Shows the MSB container only with the flag on, MSB available and a non-null id list.
     * toMutableList gives the view its own list. In every other case, the container and the
     * tracker are both hidden.
     */
    private fun populateMultiSkuBulkView() {
        if (Environment.isFeatureActive("EnableMSBPromotions")) {

            val msbSkus = buyboxItemData.msbPromo?.msbPromotionalItemIds
            if (buyboxItemData.isMSBAvailable && msbSkus != null) {
                buyboxItemData.msbPromo?.let { msbPromo ->
                    view.showMultiBulkContainerLayout(
                            buyboxItemData.itemId.orEmpty(),
                            msbSkus.toMutableList(),
                            buyboxItemData.msbPromo?.msbPromotionMsg.orEmpty(),
                            msbPromo
                    )
                }
            } else {
                view.hideMultiBulkContainerLayout()
                view.hideMultiBulkTrackerLayout()
            }
        } else {
            view.hideMultiBulkContainerLayout()
            view.hideMultiBulkTrackerLayout()
        }
    }

    /**
     * True only when the price is strictly above the value. A missing or unreadable price, or any
     * exception, gives false. For example, "$450.00" against 396.0 gives true, and exactly 396
     * gives false.
     */
    private fun checkProductPriceGreaterThanThreshold(value: Double): Boolean {
        return try {
            buyboxItemData.priceMap?.get("KEY_PER_UNIT_PRICING").orEmpty().removeSpecialCharactersFromPrice()?.let { it > value }
                    ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Sets up the appliance layout: the ZIP field is filled in, the quantity is locked, instant
     * checkout is hidden and APPLIANCE is selected, so add-to-cart takes the overlay path.
     */
    private fun populateBBTApplianceLayout() {
        // free delivery threshold for appliances
        if (checkProductPriceGreaterThanThreshold(396.0)) {
            view.showFreeDeliveryApplianceMessage()
        } else {
            view.showFreeDeliveryApplianceOnExceedingThresholdMessage()
        }

        view.showBuyBoxTiles()
        view.showEarliestDeliveryDateLayout()
        view.showOOSLayout()
        view.hideBuyBoxTDQ()
        view.showConstraintLayoutQty()
        view.disableImgVwPlusIcon()
        view.disableImgVwPlusIcon()

        view.setApplianceZipCodeEditText(PIPUtils.getDynamicETAZipCode())
        view.disableEditTextQty()

        view.hideInstantCheckoutLayout()
        isApplianceActive = true
        strSelectedBoxTile = "APPLIANCE"
        view.setApplianceZipCodeEditTextKeyChangeListener()

        // exclude ship
        populateBBTExcludeShipState()
    }


    /**
     * Resets the quantity to 1 each time the buy box is built, then attaches the quantity listener
     * that leads to notifyQuantityChange.
     */
    fun populateBBTQuantityLayout() {
        view.setEditTextQty("1")
        view.setQtyTextChangeListener()
    }

    // Fills in the ship-to-home (STH) section of the buy box: delivery dates,
    // stock messages, the DETA countdown and the price colour.


    private fun populateBBTSTHLayout(
        isDeliveryAvailable: Boolean,
        selectedOpt: String?,
        isExcludeShipStateCheck: Boolean
    ) {
        // There are three outcomes: the state is excluded, so the tile is inactive with a
        // change-ZIP link; the item is available with online stock, so the full details are shown;
        // or STH is not available. Every path ends in populateBBTDefaultSelection.
        view.showConstraintLayoutSth()
        view.hideDeliveryMsgSth()
        // Exclusion needs both the caller's flag and a non-empty state code. The code fills the
        // message pattern.
        if (isExcludeShipStateCheck && !selectedOpt.isNullOrEmpty()) {
            val getStatuByPin =
                THDApplication.getInstance().resources.getString(R.string.delivery_to_stores_in_state_not_available)
            val statusText = String.format(getStatuByPin, selectedOpt)
            view.setSthGetbyText(statusText)
            view.showSthZIP()
            view.enableSthZIP()
            val changePin = THDApplication.getInstance().resources.getString(R.string.change_zip)
            view.setSthZIPText(changePin)

            view.hideSthPrice()
            view.hideSthDate()
            view.setConstraintLayoutSthInactiveDrawable()
            view.showSthStatusInactiveDrawable()

            view.showSthStatusInactiveDrawable()
            view.setSthGetByColorInactive()
            view.setSthTitleColorInactive()
            view.disableConstraintLayoutSth()
            view.hideConstraintLayoutDeliveryMsgSth()
            isSTHActive = false
            populateBBTDefaultSelection()
            return
        } else if (isDeliveryAvailable && buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isOnlineStockStatus == true) {
            sthAvailabilityStatus = true
            analyticsLayer?.setSTHAvailable(sthAvailabilityStatus)

            // The ZIP code is refreshed before any message is built, because the messages below
            // and the countdown runnable both include it.
            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()


            view.showSthPrice()
            view.showSthDate()
            view.hideSthZIP()
            view.showSthStatusActiveDrawable()

            view.setSthTitleColorActive()
            view.setSthGetByColorActive()
            view.enableConstraintLayoutSth()
            view.setConstraintLayoutSthActiveUnselectedDrawable()

            if (buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment != null) {
                val threshold =
                    buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.freeDeliveryThreshold
                // Comparing the nullable flag with false or true means a null flag counts as
                // neither.
                val hasFreeShippingFalse = false == buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.hasFreeShipping
                val hasFreeShippingTrue = true == buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.hasFreeShipping
                val price = "FREE"
                // hasFreeShippingFalse holds true when the flag is explicitly false. A false flag with
                // no threshold gives "Standard Delivery". A flag that is not true, with a
                // threshold the product price does not exceed, gives "FREE with <formatted
                // threshold> Order". Every other case gives plain "FREE".
                val getPrice = if (hasFreeShippingFalse && threshold == null) {
                    "Standard Delivery"
                } else if (!hasFreeShippingTrue && threshold != null) {
                    if (!checkProductPriceGreaterThanThreshold(threshold)) {
                        val priceResult = formatAsPriceWithoutDecimal(threshold)
                        if (priceResult.isNotEmpty()) {
                            "$price with $priceResult Order"
                        } else {
                            price
                        }
                    } else {
                        price
                    }
                } else {
                    price
                }

                val startDate: String? = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.deliveryStartDate
                val endDate: String? = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.deliveryEndDate
                // When the start and end dates are the same (ignoring case), the weekday format is
                // used; a range uses month and day only. Later checks treat a "-" in the result as
                // a range.
                val pickupav: String =
                    if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equals(endDate, true)) {
                        PIPUtils.getPickupAvailability(startDate, endDate, "EEE, MMM dd", "EEE, MMM dd")
                    } else {
                        PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd", "MMM dd")
                    }
                estimatedShippingDay = "sth-start:$startDate${"_"}sth-end:$endDate"



                // The default detail line is the inventory message when the STH location reports
                // stock. Otherwise it is "Expect it" for a date range or "Get it by" for a single
                // date. The deta branch below may replace it.
                var bodfDeliveryDetails = if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment)) {
                    String.format(
                        THDApplication.getInstance().resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                        "${buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString()}",
                        bodfsDeliveryZipCode.toString()
                    )
                } else {
                    if (pickupav.contains("-")) {
                        "Expect it <b>$pickupav</b> to <b>$bodfsDeliveryZipCode</b>"
                    } else {
                        "Get it by <b>$pickupav</b> to <b>$bodfsDeliveryZipCode</b>"
                    }
                }

                // backOrdered is "Backordered" for items that can be backordered and null
                // otherwise. Without a ship date, the date and the first message are hidden and
                // the restock text is shown. With a ship date, the no-charge text, the
                // change-store link and the message are shown.
                val backOrdered = if (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBackorderable == true) {
                    val backOrderedShipDate: String? =
                        buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.backorderedShipDate
                    if (backOrderedShipDate.isNullOrEmpty()) {
                        view.hideSthDate()
                        view.setSthStockMessage1(
                            HtmlCompat.fromHtml(
                                THDApplication.getInstance().resources.getString(R.string.sth_backorder_restocked_msg),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        )
                        view.hideSthChangeStore()
                        view.hideSthMsg1()
                    } else {
                        val str = THDApplication.getInstance().resources.getString(R.string.sth_backorder_nocharge)
                        view.setSthStockMessage1(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        view.showSthChangeStore()
                        view.showSthMsg1()
                    }

                    view.showImageViewSthStockAlert1()
                    view.showSthStockMessage1()
                    "Backordered"

                } else if (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.detaHrs != null) {
                    // Text that cannot be parsed counts as 0 for both hours and minutes.
                    detaHrs = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.detaHrs?.toIntOrNull() ?: 0
                    detaMins = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.detaMins?.toIntOrNull() ?: 0


                    val endDetaDate: String? = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.deliveryEndDate
                    detaDate = PIPUtils.getDETAAvailability(endDetaDate, "EEEE, MMM dd")
                    estimatedShippingDay = "sth-start:$startDate${"_"}sth-end:$endDate"
                    // Example: 3 h 1 min gives hrs "3 hrs " and mins "1 min ", which together read
                    // "3 hrs 1 min ".
                    val mins = if (detaMins != 0)
                        "${detaMins}${if (detaMins > 1) " mins " else " min "}"
                    else
                        " "
                    val hrs = if (detaHrs != 0)
                        "${detaHrs}${if (detaHrs > 1) " hrs " else " hr "}"
                    else
                        " "
                    // With both values at 0, the pending runnable is removed, so an earlier
                    // countdown stops updating the message.
                    bodfDeliveryDetails = if (detaHrs == 0 && detaMins == 0) {
                        val detaDetails =
                            if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment)) {
                                String.format(
                                    THDApplication.getInstance().resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                                    "${buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString()}",
                                    bodfsDeliveryZipCode.toString()
                                )
                            } else {
                                "Get it by <b>" + "$detaDate" + "</b> to <b>" + "$bodfsDeliveryZipCode" + "</b>"
                            }
                        detaHandler.removeCallbacks(detaRunnable)
                        isDETATimerRunning = false
                        detaDetails
                    } else {
                        val detaDetails = String.format(
                            THDApplication.getInstance().resources.getString(R.string.sth_delivery_with_in_hours),
                            hrs + mins,
                            detaDate + "",
                            bodfsDeliveryZipCode + ""
                        )
                        // When the STH location reports stock, the message is the stock line, a
                        // <br/>, then the countdown line, the same layout the runnable rebuilds
                        // each minute.
                        var restockedDetails = ""
                        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment)) {
                            restockedDetails = String.format(
                                THDApplication.getInstance().resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                                "${buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString()}",
                                bodfsDeliveryZipCode.toString()
                            )
                            restockedDetails = "${restockedDetails}<br/>"
                            val detaString = String.format(
                                THDApplication.getInstance().resources.getString(R.string.sth_delivery_with_in_hours),
                                hrs + mins,
                                detaDate + "",
                                bodfsDeliveryZipCode + ""
                            )
                            restockedDetails = "$restockedDetails$detaString"
                        }
                        // Refresh the delivery countdown every minute
                        detaHandler.removeCallbacks(detaRunnable)
                        isDETATimerRunning = true
                        detaHandler.postDelayed(detaRunnable, 60000)
                        if (StringUtils.isNotEmpty(restockedDetails)) {
                            restockedDetails
                        } else {
                            detaDetails
                        }
                    }
                    // The deta branch yields null for backOrdered, so the get-by label comes from
                    // the date text below.
                    null
                } else {
                    isDETATimerRunning = false
                    null
                }

                if (pickupav === "" && backOrdered == null) {
                    view.setSthGetbyText("")
                    view.setSthDate("")
                } else {
                    // Items that cannot be backordered get "Expect it" for a range or "Get it by"
                    // for a single date. Backordered items use the "Backordered" label.
                    if (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBackorderable != true) {
                        view.setSthGetbyText(
                            if (pickupav.contains("-")) {
                                "Expect it"
                            } else {
                                "Get it by"
                            }
                        )
                    } else {
                        backOrdered?.let { view.setSthGetbyText(it) }
                    }

                    view.setSthDate("$pickupav")

                    view.setSthMsg1(HtmlCompat.fromHtml("$bodfDeliveryDetails", HtmlCompat.FROM_HTML_MODE_LEGACY))
                }
                // The text is green when the price contains "free" (lowercased under the US
                // locale) and grey otherwise, for example "Standard Delivery".
                if (getPrice.lowercase(Locale.US).contains("free")) {
                    view.setSthPriceTextColorGreen()
                } else {
                    view.setSthPriceTextColorGrey()
                }

                view.setSthPrice(getPrice)

                view.hideSthZIP()
                isSTHActive = true
            }
        }
        // STH not available for this item
        else {
            // STH is not available: the tile is made inactive and STH is marked inactive before
            // the default selection runs.
            val notApplicableMsg =
                THDApplication.getInstance().resources.getString(R.string.not_available_for_this_item)
            view.setSthGetbyText(notApplicableMsg)
            view.hideSthDate()
            view.hideSthPrice()
            view.hideSthZIP()
            view.setConstraintLayoutSthInactiveDrawable()
            view.showSthStatusInactiveDrawable()
            view.setSthTitleColorInactive()
            view.setSthGetByColorInactive()
            view.disableConstraintLayoutSth()
            view.hideConstraintLayoutDeliveryMsgSth()
            isSTHActive = false
            populateBBTDefaultSelection()

            return
        }
        populateBBTDefaultSelection()
    }

    // Picks the initially selected tile; STH wins after a delivery option change.
    private fun populateBBTDefaultSelection() {
        // Cleared first, so when no branch matches nothing stays selected, and add-to-cart then
        // shows an explanation instead of adding the item.
        strSelectedBoxTile = ""
        val sthState = PIPBuyBoxUtilsNew.getSTHState() ?: ""
        val isExcludedState = buyboxItemData.excludedShipStates?.contains(sthState) ?: false
        val isSTH = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false

        // Priority: STH after a delivery option change (unless its state is excluded), then BOSS,
        // BOPIS, STH, EXP, and finally the out-of-stock layout when no tile is active and the item
        // is not a live good.
        if (PIPHelperUtils.isDeliveryOptionChanged() && isSTHActive && !PIPBuyBoxUtilsNew.getSTHExcludeState()) {
            updateBuyBoxTiles("STH")
        } else if (isBossActive) {
            updateBuyBoxTiles("BOSS")
        } else if (isBopisActive) {
            updateBuyBoxTiles("BOPIS")
        } else if (isSTHActive || (isExcludedState && isSTH)) {
            updateBuyBoxTiles("STH")
        } else if (isEXPActive) {
            updateBuyBoxTiles("EXP")
        } else if (!isLiveGoodActive && isBossBopisOOS) {
            populateBBTOOSLayout()
        }
        // The change flag is used up here, so only the first selection after a delivery option
        // change prefers STH.
        PIPHelperUtils.setDeliveryOptionChanged(false)
    }

    /**
     * Runs after each quantity change and each tile selection. The selected tile decides which
     * limit check applies.
     */
    override fun notifyQuantityChange() {
        view.updateQuantityInActivity()

        if (strSelectedBoxTile == "BOPIS") {
            // A non-zero quantity limit that is no larger than the stock uses the promotional
            // limit; otherwise the stock limit applies. For example, limit 5 with stock 20 checks
            // against 5, while limit 0 or limit 30 with stock 20 checks against 20. BOSS below
            // follows the same rule with the expected STH quantity.
            if ((buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) <= (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0) && (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) != 0) {
                showBopisPromotionalQtyMessageIfNecessary(getIntQuantity())
            } else {
                showBopisExceedQtyMessageIfNecessary(getIntQuantity())
            }
        }

        if (strSelectedBoxTile == "BOSS") {
            if ((buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) <= (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.sthExpectedQuantity ?: 0) && (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) != 0) {
                showBossPromotionalQtyMessageIfNecessary(getIntQuantity())
            } else {
                showBossExceedQtyMessageIfNecessary(getIntQuantity())
            }
        }

        if (strSelectedBoxTile == "STH") {
            showSthExceedQtyMessage(getIntQuantity())
        }

        if (strSelectedBoxTile == "EXP") {
            showBODFSExceedQtyMessage(getIntQuantity())
        }
    }

    private fun showBopisPromotionalQtyMessageIfNecessary(qtySelected: Int): Boolean {
        var isExceeded = false

        val maxQtyLimit = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        // "in 1 until qtySelected" means 1 <= limit < quantity. Limit 5 with quantity 6 disables
        // add-to-cart, quantity 5 does not, and a limit of 0 never blocks.
        if (maxQtyLimit in 1 until qtySelected) {
            isExceeded = true
            val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_promotional_qty)
            val formatted = String.format(msg, maxQtyLimit)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setBopisStockMsg3(htmlMessage)
            view.disableAddToCart()
            view.showBopisStockMsg3()
        } else {
            view.enableAddToCart()
            view.hideBopisStockMsg3()
        }
        return isExceeded
    }

    private fun showBossPromotionalQtyMessageIfNecessary(qtySelected: Int): Boolean {
        var isExceeded = false

        val maxQtyLimit = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        if (maxQtyLimit in 1 until qtySelected) {
            isExceeded = true
            val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_promotional_qty)
            val formatted = String.format(msg, maxQtyLimit)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setBossStockMsg3(htmlMessage)
            view.setBossStockMsg3TextColorYellow()
            view.disableAddToCart()
            view.showBossStockMsg3()
        } else {
            view.enableAddToCart()
            view.hideBossStockMsg3()
        }
        return isExceeded
    }

    private fun showBopisExceedQtyMessageIfNecessary(qtySelected: Int) {
        val bopisMaxQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0

        if (bopisMaxQty in 1 until qtySelected) {
            // The message wording depends on whether the item's store matches the user's recently
            // updated store, ignoring case.
            if (UserSession.getInstance().recentUpdatedStoreId.equals(buyboxItemData.storeId, true)) {
                val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_qty)
                val formatted = String.format(msg, bopisMaxQty)
                val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
                view.setBopisStockMsg3(htmlMessage)
            } else {
                val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_qty_nearbystore)
                val formatted = String.format(msg, bopisMaxQty)
                val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
                view.setBopisStockMsg3(htmlMessage)
            }
            view.disableAddToCart()
            view.showBopisStockMsg3()
        } else {
            view.enableAddToCart()
            view.hideBopisStockMsg3()
        }
    }

    private fun showBossExceedQtyMessageIfNecessary(qtySelected: Int) {
        val bossMaxQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.sthExpectedQuantity ?: 0

        if (bossMaxQty in 1 until qtySelected) {
            val msg = THDApplication.getInstance().getString(R.string.sth_msg_reduce_qty)
            val formatted = String.format(msg, bossMaxQty)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setBossStockMsg3(htmlMessage)
            view.setBossStockMsg3TextColorYellow()
            view.disableAddToCart()
            view.showBossStockMsg3()
        } else {
            view.enableAddToCart()
            view.hideBossStockMsg3()
        }
    }

    private fun showSthExceedQtyMessage(qtySelected: Int) {
        val maxQtyLimit = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        val sthMaxQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.sthExpectedQuantity ?: 0

        // Case one: a non-zero limit below the expected quantity caps at the limit. Case two: a
        // non-zero limit above it, or any positive expected quantity below the selected amount,
        // caps at the expected quantity. Otherwise add-to-cart is enabled. Examples: limit 3,
        // expected 10, quantity 4 shows 3; limit 0, expected 2, quantity 5 shows 2.
        if (maxQtyLimit < sthMaxQty && qtySelected > maxQtyLimit && maxQtyLimit?.let { it != 0 }  ?: false) {
            val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_promotional_qty)
            val formatted = String.format(msg, maxQtyLimit)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setSthStockMsg2(htmlMessage)
            view.disableAddToCart()
            view.showSthStockMsg2()
        } else if (maxQtyLimit > sthMaxQty && qtySelected > sthMaxQty && maxQtyLimit?.let { it != 0 } ?: false || sthMaxQty in 1 until qtySelected) {
            val msg = THDApplication.getInstance().getString(R.string.sth_msg_reduce_qty)
            val formatted = String.format(msg, sthMaxQty)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setSthStockMsg2(htmlMessage)
            view.disableAddToCart()
            view.showSthStockMsg2()
        } else {
            view.enableAddToCart()
            view.hideSthStockMsg2()
        }
    }

    /**
     * The express tile checks only the purchase limit, with the same 1 <= limit < quantity rule.
     */
    private fun showBODFSExceedQtyMessage(qtySelected: Int) {
        val bodfsMaxQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        if (bodfsMaxQty in 1 until qtySelected) {
            val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_promotional_qty)
            val formatted = String.format(msg, bodfsMaxQty)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setExpressStockMsg2(htmlMessage)
            view.disableAddToCart()
            view.showExpressStockMsg2()
        } else {
            view.enableAddToCart()
            view.hideExpressStockMsg2()
        }
    }

    /**
     * Quantity text that is not a number counts as 1.
     */
    private fun getIntQuantity(): Int {
        return try {
            view.getQty().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }

    /**
     * Clears every per-item tile flag, availability status and PLCC promotion field, so the
     * default selection and the promotion search start fresh for each item.
     */
    private fun resetBuyBoxVariables() {
        strSelectedBoxTile = ""
        bossAvailabilityStatus = false
        bopisAvailabilityStatus = false
        sthAvailabilityStatus = false
        bodfsAvailabilityStatus = ""
        applianceAvailabilityStatus = ""
        isBossActive = false
        isBopisActive = false
        isSTHActive = false
        isEXPActive = false
        isApplianceActive = false
        isLiveGoodActive = false
        isBossBopisOOS = false
        isAppliancePromoActive = false
        isNonAppliancePromoActive = false
        isDefaultPromotionActive = false
        promotionUrl = null
        promotionType = null
        promotionLength = null
        promotionStartDate = null
        promotionEndDate = null
        promotionOffer = null
    }


    /**
     * Builds the pickup slot (BOPIS and BOSS share it), the STH tile through validateSTHZip and
     * the express tile, then picks the default. Each populate call sets the active flag the
     * selection reads, so the order of the calls matters.
     */
    private fun populateHowTogetIt() {
        view.showBuyBoxTiles()
        view.setConstraintLayoutBopisBOSSActiveUnselectedDrawable()
        view.setConstraintLayoutSthActiveUnselectedDrawable()
        view.setConstraintLayoutExpDeliveryActiveUnselectedDrawable()
        view.showBuyBoxTDQ()
        view.showConstraintLayoutQty()
        view.hideOOSLayout()
        view.updateAlertMessageVisibility(true)
        view.hideConstraintLayoutDeliverymsgBOSS()
        view.hideConstraintLayoutDeliverymsgBOPIS()
        view.hideConstraintLayoutDeliveryMsgSth()
        view.hideConstraintLayoutDeliverymsgExp()
        val isBopis = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isBoss = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOSS  ?: false
        val isOnlineStock = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isOnlineStockStatus ?: false
        val isBopisOOS = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS ?: false
        val availabilityType = buyboxItemData.allFulfillmentOptions?.availabilityType?.type ?: ""
        val isStoreSkuCheck = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isStoreSku ?: false
        if (isBopis) {
            view.enableConstraintLayoutBopis()
            view.disableConstraintLayoutBoss()
            view.hideConstraintLayoutBoss()
            view.hideConstraintLayoutDeliverymsgBOSS()
            isBossActive = false
            populateBBTBopisLayout(true)
        }
        // BOSS takes the slot when BOPIS is not offered, or when BOPIS is out of stock here but
        // online stock exists. Both blocks can run, and the later one decides what the slot shows.
        if (isBoss && (!isBopis || (isBopis && isBopisOOS && isOnlineStock))) {
            view.enableConstraintLayoutBoss()
            view.disableConstraintLayoutBopis()
            view.hideConstraintLayoutBopis()
            view.hideConstraintLayoutDeliverymsgBOPIS()
            isBopisActive = false
            populateBBTBossLayout()
        }

        // With neither option offered, an "online" availability type still shows the BOSS tile.
        // Its populate method then reports not sold in stores or not available.
        if (!isBopis && !isBoss && availabilityType.equals("online", ignoreCase = true)) {
            view.enableConstraintLayoutBoss()
            view.disableConstraintLayoutBopis()
            view.hideConstraintLayoutBopis()
            view.hideConstraintLayoutDeliverymsgBOPIS()
            isBopisActive = false
            populateBBTBossLayout()
        }
        // The unavailable BOPIS layout is shown when no option applies, or for an in-stock store SKU
        var showBopisUnavailable = true
        if (isBopis || isBoss || availabilityType.equals("online", ignoreCase = true)) {
            var isBopisInstocked = false
            if (isStoreSkuCheck) {
                // A store SKU with no isBopisInStock value counts as in stock.
                isBopisInstocked = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopisInStock?: true
            }
            showBopisUnavailable = isBopisInstocked
        }
        if (showBopisUnavailable) {
            view.enableConstraintLayoutBopis()
            view.disableConstraintLayoutBoss()
            view.hideConstraintLayoutBoss()
            view.hideConstraintLayoutDeliverymsgBOSS()
            isBossActive = false
            // false tells the BOPIS method to show the disabled state in its general case.
            populateBBTBopisLayout(false)
        }

        if (buyboxItemData.isLiveGood) {
            isLiveGoodActive = true
            val stockQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0
            // A live good with zero stock hides the quantity and shows the in-season or
            // out-of-season layout. Live goods skip the ship-state alerts.
            if (stockQty == 0) {
                view.hideConstraintLayoutQty()
                showLiveGoodsLayout()
            }
        } else {
            view.hideLiveGoodsLayout()
            populateBBTExcludeShipState()
        }
        val isBodfs = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS ?: false
        // The express tile is built from isBODFS. With it false, the tile is shown as not
        // available.
        if (isBodfs) {
            populateBBTBODFSLayout(true)
        } else {
            populateBBTBODFSLayout(false)
        }
        view.setQtyEditTextKeyChangeListener()
        // validateSTHZip either fills STH now or starts a ZIP lookup. In the lookup case, STH is
        // filled later by the reply handler, which runs the default selection again.
        validateSTHZip()
        // Runs even after populateBBTSTHLayout has already made a selection, so the final choice
        // is made with every tile flag set.
        populateBBTDefaultSelection()
    }

    /**
     * Tile clicks go straight to updateBuyBoxTiles, which also checks the quantity limits for the
     * new tile.
     */
    override fun onBopisTileClick() {
        updateBuyBoxTiles("BOPIS")
    }

    override fun onBossTileClick() {
        updateBuyBoxTiles("BOSS")
    }

    override fun onExpressTileClick() {
        updateBuyBoxTiles("EXP")
    }

    override fun onSthTileClick() {
        updateBuyBoxTiles("STH")
    }

    /**
     * Passes the item id, the BOPIS and BOSS flags, the store id, the current quantity (1 when it
     * cannot be parsed) and the quantity-based price to the nearby-stores screen.
     */
    override fun onCheckNearbyClick() {
        val isBopis = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isBoss = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOSS ?: false
        val prodPrice = getProdPrice().toString()
        view.constructIntentDataForNearByStores(buyboxItemData.itemId ?: "", isBopis, isBoss, buyboxItemData.storeId ?: "", getIntQuantity(), prodPrice)
        analyticsLayer?.trackEvent("bss overlay")
    }

    /**
     * Shows BOSS in the pickup slot. Online stock together with BOSS makes it active unless the
     * user's store state is in the BOSS exclusion list. Backorder, estimated dates and plain
     * shipping info are the active variants. Online stock without BOSS shows not sold in stores,
     * and no online stock shows not available; both mark BOSS and BOPIS as out of stock.
     */
    private fun populateBBTBossLayout() {
        view.showConstraintLayoutBoss()
        view.hideConstraintLayoutBopis()
        var isCurbsideAvailable = false
        isBossBopisOOS = false
        val isBoss = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOSS ?: false
        val onlineStockStatus = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isOnlineStockStatus ?: false
        val isBackorderable = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBackorderable ?: false
        val backorderedDate = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.backorderedShipDate
        val bossExcludeShipState = buyboxItemData.excludedShipStates
        val bossExcludedShipStateStr = buyboxItemData.bossExcludedShipStates ?: ""
        val bossShpStartDate = buyboxItemData.allFulfillmentOptions?.bossStoreFulfillment?.deliveryDates?.startDate
        val bossShpEndDate = buyboxItemData.allFulfillmentOptions?.bossStoreFulfillment?.deliveryDates?.endDate
        val bossShippingDate: Spanned
        // The shipping text uses the BOSS inventory quantity, otherwise the STH inventory
        // quantity, otherwise the legacy message with only the store name.
        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.bossStoreFulfillment)) {
            bossShippingDate = HtmlCompat.fromHtml(THDApplication.getInstance().resources.getString(R.string.boss_deliver_message, buyboxItemData.allFulfillmentOptions?.bossStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString(), buyboxItemData.storeName.toString()), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment)) {
            bossShippingDate = HtmlCompat.fromHtml(THDApplication.getInstance().resources.getString(R.string.boss_deliver_message, buyboxItemData.allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString(), buyboxItemData.storeName.toString()), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            bossShippingDate = HtmlCompat.fromHtml(THDApplication.getInstance().resources.getString(R.string.boss_deliver_message_legacy, buyboxItemData.storeName.toString()), HtmlCompat.FROM_HTML_MODE_LEGACY)
        }

        if (onlineStockStatus && isBoss) {
            isBossActive = true
            bossAvailabilityStatus = true
            val stateOfUser = UserSession.getInstance().localizedStoreVO.stateProvince
            // A case-sensitive substring test on the state list.
            if (bossExcludedShipStateStr.contains(stateOfUser, ignoreCase = false)) {
                view.showBossForExcludedShipStores()
                isBossActive = false
                bossAvailabilityStatus = false
            } else if (isBackorderable && backorderedDate != null) {
                if (buyboxItemData.storeName != null) {
                    view.showBackOrderedBoss(bossShippingDate)
                }
                if (bossShpStartDate != null) {
                    // The weekday format is used when the start and end dates match, month and day
                    // otherwise, the same rule as for STH.
                    val startDateEndDt = if (StringUtils.isNotEmpty(bossShpStartDate) && StringUtils.isNotEmpty(bossShpEndDate)) if (bossShpStartDate.equals(bossShpEndDate, ignoreCase = true)) PIPUtils.getPickupAvailability(bossShpStartDate, bossShpEndDate, "EEE, MMM dd", "EEE, MMM dd") else PIPUtils.getPickupAvailability(bossShpStartDate, bossShpEndDate, "MMM dd", "MMM dd") else PIPUtils.getPickupAvailability(bossShpStartDate, bossShpEndDate, "MMM dd", "MMM dd")
                    view.setBossDate(startDateEndDt)
                } else {
                    view.hideBossDate()
                }
                bossAvailabilityStatus = true
            } else if (bossShpStartDate != null) {
                val startDateEndDt = if (StringUtils.isNotEmpty(bossShpStartDate) && StringUtils.isNotEmpty(bossShpEndDate)) if (bossShpStartDate.equals(bossShpEndDate, ignoreCase = true)) PIPUtils.getPickupAvailability(bossShpStartDate, bossShpEndDate, "EEE, MMM dd", "EEE, MMM dd") else PIPUtils.getPickupAvailability(bossShpStartDate, bossShpEndDate, "MMM dd", "MMM dd") else PIPUtils.getPickupAvailability(bossShpStartDate, bossShpEndDate, "MMM dd", "MMM dd")
                view.showBossWithEstimatedShipDates(startDateEndDt, bossShippingDate)
                bossAvailabilityStatus = true
                analyticsLayer?.setBossAvailable(true)
            } else {
                view.showBossShippingInfo(bossShippingDate)
                bossAvailabilityStatus = true
                analyticsLayer?.setBossAvailable(true)
            }

            // Curbside needs the feature flag and a true flag on the first BOSS location.
            if (buyboxItemData.allFulfillmentOptions?.bossStoreFulfillment?.locations?.get(0)?.curbsidePickupFlag != null) {
                isCurbsideAvailable = buyboxItemData.allFulfillmentOptions?.bossStoreFulfillment?.locations?.get(0)?.curbsidePickupFlag!!
            }
            if (Environment.isFeatureActive("EnableCurbSidePickupInPIP") && isCurbsideAvailable) {
                view.showBossCurbsidePickup()
            } else {
                view.hideBossCurbsidePickup()
            }
        }

    else if (onlineStockStatus && !isBoss) {
        view.showBossNotSoldInStores()
        bossAvailabilityStatus = false
        isBossActive = false
        isBossBopisOOS = true
    } else {
        view.showBossNotAvailableForItem()
        bossAvailabilityStatus = false
        isBossBopisOOS = true
        isBossActive = false
    }

    }

    /**
     * isDeliveryAvailable is true when BOPIS is offered and false for the unavailable layout. The
     * first branch of the when that fits decides the message and whether BOPIS is active; the
     * Covid19 message and curbside then depend on that result.
     */
    private fun populateBBTBopisLayout(isDeliveryAvailable: Boolean) {
        view.showConstraintLayoutDeliverymsgBOPIS()
        view.setBopisInfoLine1FontSmall()
        view.setBopisInfoLine2FontSmall()
        val availableTextBuilder = SpannableStringBuilder()
        val qty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity?.toString() ?: ""
        val inStoreText = THDApplication.getInstance().getString(R.string.in_stock_at)
        availableTextBuilder.append(qty + inStoreText + buyboxItemData.storeName)
        isBossBopisOOS = false
        view.setBopisTitle(THDApplication.getInstance().getString(R.string.storepickup))
        view.setBopisTitleColorAsGrey()
        val isBopis = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isBopisOOS = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS ?: false
        val isBopisOOSNearby = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS_Nearby ?: false
        val isStoreSku = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isStoreSku ?: false
        val isLimitedQuantity = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isLimitedQuantity ?: false
        val isLimitedQuantityNearby = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isLimitedQuantity_Nearby ?: false
        val stockQuantity = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0
        buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isValidStoreStatusTypeOnline
        val isValidStoreStatusTypeAnchor = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isValidStoreStatusTypeAnchor ?: false
        val notSoldAtCurrentStore = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isNotSoldAtCurrentStore ?: false
        val nearbyStore = buyboxItemData.allFulfillmentOptions?.nearByStoreFulfillment
        val sameStorePreferredStore = buyboxItemData.allFulfillmentOptions?.bopisStoreFulfillment
        val checkedNearByStockQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBuyInStoreCheckNearBy ?: false
        val checkedNearByinStoreStockQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopisInStock ?: false
        // The nearby store is used when the item is out of stock at the current store but still available nearby
        val nearByStoreSelected = isBopis && isBopisOOS && nearbyStore != null &&
                (!isBopisOOSNearby || isLimitedQuantityNearby)
        val curbSidePickUp: Boolean
        val availableText: String
        if (nearByStoreSelected) {
            // Curbside counts only when the chosen store has the curbside flag and reports stock.
            curbSidePickUp = if (nearbyStore?.curbsidePickupFlag ?: false) {
                nearbyStore?.inventory?.isInStock ?: false
            } else {
                false
            }
            availableText = nearbyStore?.storeName ?: ""
        } else {
            curbSidePickUp = if (sameStorePreferredStore?.curbsidePickupFlag ?: false) {
                sameStorePreferredStore?.inventory?.isInStock ?: false
            } else {
                false
            }
            availableText = sameStorePreferredStore?.storeName ?: ""
        }

        when {
            // The order of the branches matters: out of stock everywhere, then limited nearby,
            // sufficient nearby, limited here, out of stock here, the general case, and finally
            // store-only SKUs.
            isBopisOOS && isBopisOOSNearby && !isStoreSku && !notSoldAtCurrentStore -> {
                view.showBopisOOSAtAllStores()
                isBopisActive = false
                isBossBopisOOS = true
                analyticsLayer?.setBopisOOS(true)
            }
            nearByStoreSelected && isLimitedQuantityNearby -> {
                view.showBopisOOSCurrentStoreAndLimitedNearby(availableText)
                isBopisActive = false
                isBossBopisOOS = false
            }
            nearByStoreSelected -> {
                // The nearby store needs a numeric location id that is found in the session's
                // store map. Otherwise this branch does nothing and BOPIS stays inactive.
                nearbyStore?.locationId?.toIntOrNull()?.let { storeId ->
                    (UserSession.getInstance().storeInfoMap[storeId] as StoreDetail?)?.let { storeDetail ->
                        getDistanceToStore(storeDetail)?.let { distance ->
                            view.showBopisNotInCurrentStoreSufficientQtyNearby(distance, qty, availableText)
                        }
                        isBopisActive = true
                        analyticsLayer?.setBopisAvailable(true)
                    }
                }
            }
            isLimitedQuantity -> {
                view.showBopisLimitedQtyCurrentStore(availableText)
                isBopisActive = false
                analyticsLayer?.setBopisAvailable(true)
            }
            isBopisOOS && !isStoreSku -> {
                view.showBopisOOSAtCurrentStore(availableText)
                isBopisActive = false
                isBossBopisOOS = true
                analyticsLayer?.setBopisOOS(true)
            }
            // General case for SKUs that are not store-only: not sold here, disabled when called
            // for the unavailable layout, or enough stock, which makes BOPIS active and available.
            !isStoreSku && (!isValidStoreStatusTypeAnchor || stockQuantity <= 0 || isBopis) -> {
                if (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isNotSoldAtCurrentStore == true) {
                    view.showBopisNotSoldAtCurrentStore(availableText)
                    isBopisActive = false
                    isBossBopisOOS = true
                    analyticsLayer?.setBopisOOS(true)
                } else if (!isDeliveryAvailable) {
                    view.showDisabledBopis()
                    analyticsLayer?.setBopisOOS(true)
                    isBopisActive = false
                    isBossBopisOOS = true
                } else {
                    view.showBopisWithSufficientQtyInStore(availableText, stockQuantity.toString())
                    isBopisActive = true
                    analyticsLayer?.setBopisAvailable(true)
                    bopisAvailabilityStatus = true
                }
            }
            else -> {
                // Store-only SKU: the stock line is shown with BOPIS inactive. With
                // EnableStoreBopisViaGraphQL on, the nearby-check values are also passed on.
                view.showBopisStoreOnlySku(qty, availableText, stockQuantity)
                isBopisActive = false
                if (Environment.isFeatureActive("EnableStoreBopisViaGraphQL")) {
                    val currentStoreText = buyboxItemData.storeName ?: ""
                    view.updateBopisNearBy(checkedNearByStockQty, checkedNearByinStoreStockQty, stockQuantity.toString(), currentStoreText)
                }
            }
        }
        // When this config value is set, it must be all digits and within 0 to 23. The message
        // then shows for active BOPIS once DateUtils.isCurrentTimePast returns true for that hour;
        // any other value hides it. For example, "25" hides it.
        if (StringUtils.isNotEmpty(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour"))) {
            if (Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour").matches(Regex("^[0-9]*$"))) {
                val hour = Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour").toInt()
                // Validate the hour range
                val isHourValid = hour in 0..23
                if (isHourValid && isBopisActive) {
                    if (DateUtils.isCurrentTimePast(hour)) {
                        view.showCovid19Messaging()
                    } else {
                        view.hideCovid19Messaging()
                    }
                } else {
                    view.hideCovid19Messaging()
                }
            } else {
                view.hideCovid19Messaging()
            }
        }
        // Curbside pickup is shown only when the chosen store offers it, has stock and BOPIS is active
        if (Environment.isFeatureActive("EnableCurbSidePickupInPIP") &&
            curbSidePickUp && isBopisActive) {
            view.showBopisCurbsidePickup()
        } else {
            this.view.hideBopisCurbsidePickup()
        }
    }

    /**
     * Measures from the user's current store, not the device location, to the pickup store, in
     * miles. A missing current store uses 0,0 as the start. Missing store coordinates or an
     * exception give an empty string.
     */
    private fun getDistanceToStore(pickupStore: StoreDetail): String? {
        val location = THDApplication.getInstance().location
        val userStore = UserSession.getInstance().currentStoreVO
        var userStoreLat = 0.0
        var userStoreLng = 0.0
        if (userStore != null) {
            userStoreLat = userStore.latitude
            userStoreLng = userStore.longitude
        }

        try {

            val storeLat = pickupStore.coordinates?.lat
            val storeLng = pickupStore.coordinates?.lng

            if (storeLat != null && storeLng != null) {
                val distance =
                    LocationHelper.getDistanceFromLatLonInMiles(userStoreLat, userStoreLng, storeLat, storeLng)
                // One decimal in the default locale: 12.34 miles gives "12.3 mi". Anything
                // strictly above 50 gives ">50 mi", while 50.0 gives "50.0 mi".
                val distanceStr = String.format("%.1f", distance) + " mi"
                return if (distance > 50) {
                    ">50 mi"
                } else
                    distanceStr
            }
        } catch (ex: Exception) {
            l.e(BuyBoxCard::class.java.simpleName, "Exception in computing pickup distance for Sku " + buyboxItemData.itemId)
        }

        return ""
    }

    private fun isCurrentTimePast2PM(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        return currentHour >= 14
    }


    /*
    * sets bodfs delivery option
    */
    private fun populateBBTBODFSLayout(isDeliveryAvailable: Boolean) {

        // With delivery available, EXP becomes active. Either a V2 availability request is sent
        // (regional assortment off) or the tile is filled from bodfsStoreFulfillment: a TODAY or
        // TOMORROW timeline shows a date and a price, a missing timeline with delivery charges
        // shows scheduling text, and having neither makes the tile inactive.
        view.hideConstraintLayoutDeliverymsgExp()
        if (isDeliveryAvailable) {
            isEXPActive = true
            val expressTitle = THDApplication.getInstance().getString(R.string.get_it)
            view.setTextExpressGetby(expressTitle)
            view.enableConstraintLayoutExpressdelivery()
            view.setConstraintLayoutExpDeliveryActiveUnselectedDrawable()
            view.showExpressPrice()
            view.setExpressTitleGrey()
            view.setExpressTitleBlack()
            view.setImageViewExpressStatusActiveDrawable()

            if (!Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                // The request is tagged with hashCode() and carries the current quantity and
                // bodfsDeliveryZipCode.
                PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(
                    buyboxItemData.itemId,
                    getIntQuantity().toString(),
                    bodfsDeliveryZipCode,
                    true,
                    this.hashCode()
                )
            } else {
                val strBOSSBODFSBOPISDate =
                    buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment?.deliveryTimeline

                val dblBOSSBODFSBOPISPrice =
                    buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment?.deliveryCharge?.toDoubleOrNull()

                val strBOSSBODFSBOPISPrice = dblBOSSBODFSBOPISPrice?.formatAsPrice()

                if (strBOSSBODFSBOPISDate != null) {
                    if (strBOSSBODFSBOPISDate.equals("TODAY", true) || strBOSSBODFSBOPISDate.equals(
                            "TOMORROW",
                            true
                        )
                    ) {
                        // A zero or unreadable charge shows FREE in green. A positive charge shows
                        // its formatted price in black.
                        if (dblBOSSBODFSBOPISPrice != null && dblBOSSBODFSBOPISPrice != 0.0) {
                            if (strBOSSBODFSBOPISPrice != null) {
                                view.setExpressPrice(strBOSSBODFSBOPISPrice)
                            }
                            view.setExpressPriceAsBlack()
                        } else {
                            view.setExpressPriceAsGreen()
                            val free = THDApplication.getInstance().getString(R.string.free)
                            view.setExpressPrice(free)
                        }
                        view.setExpressDate(StringUtils.capitalizeFully(strBOSSBODFSBOPISDate))
                        val getitByMsg =
                            THDApplication.getInstance()
                                .getString(R.string.get_it_scheduled_for_delivery_as_soon_as)
                        val msg = String.format(getitByMsg, StringUtils.capitalizeFully(strBOSSBODFSBOPISDate))
                        view.setExpressStockMsg1(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    }
                    // With EnableBodfsCovid19Msg on, the date and label are hidden and the message
                    // becomes the Covid19 text. It includes the inventory quantity and ZIP code
                    // when the location reports stock, and the legacy text otherwise.
                    if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                        view.hideExpressDate()
                        view.hideExpressGetby()
                        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment)) {
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
                            view.setExpressStockMsg1(
                                HtmlCompat.fromHtml(
                                    THDApplication.getInstance().resources.getString(
                                        R.string.bodfs_covid19_msg, buyboxItemData.allFulfillmentOptions
                                            ?.bodfsStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString(), bodfsDeliveryZipCode.toString()

                                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                            )
                        } else {
                            view.setExpressStockMsg1(
                                THDApplication.getInstance().getString(R.string.bodfs_covid19_msg_legacy)
                            )
                        }
                        view.setExpressTitle(THDApplication.getInstance().getString(R.string.schedule_delivery_bodfs))
                    }
                } else if (buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.bodfsDeliveryCharges != null) {
                    // No timeline but delivery charges: the tile offers scheduling with the charge
                    // in black and no date.
                    view.setTextExpressGetby(THDApplication.getInstance().getString(R.string.schedule_delivery))
                    if (strBOSSBODFSBOPISPrice != null) {
                        view.setExpressPrice(strBOSSBODFSBOPISPrice)
                    }
                    view.setExpressPriceAsBlack()
                    view.hideExpressDate()
                    view.setExpressStockMsg1(
                        THDApplication.getInstance()
                            .getString(R.string.schedule_express_delivery_at_your_convenience)
                    )
                    if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                        view.hideExpressDate()
                        view.hideExpressGetby()
                        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment)) {
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
                            view.setExpressStockMsg1(
                                HtmlCompat.fromHtml(
                                    THDApplication.getInstance().resources.getString(
                                        R.string.bodfs_covid19_msg, buyboxItemData.allFulfillmentOptions
                                            ?.bodfsStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString(), bodfsDeliveryZipCode.toString()


                                    ), HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                            )
                        } else {
                            view.setExpressStockMsg1(
                                THDApplication.getInstance().getString(R.string.bodfs_covid19_msg_legacy)
                            )
                        }
                        view.setExpressTitle(THDApplication.getInstance().getString(R.string.schedule_delivery_bodfs))
                    }
                } else {
                    view.setTextExpressGetby(THDApplication.getInstance().getString(R.string.not_available_for_this_item))
                    view.hideExpressPrice()
                    view.setConstraintLayoutExpDeliveryInactiveDrawable()
                    view.setImageViewExpressStatusInactiveDrawable()
                    view.setExpressTitleGrey()
                    view.setExpressGetByAsGrey()
                    view.disableConstraintLayoutExpressdelivery()
                    view.hideConstraintLayoutDeliverymsgExp()
                    isEXPActive = false
                    if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                        view.setExpressTitle(THDApplication.getInstance().getString(R.string.schedule_delivery_bodfs))
                    }
                }
            }

        } else {
            view.setTextExpressGetby(THDApplication.getInstance().getString(R.string.not_available_for_this_item))
            view.showExpressGetby()
            view.hideExpressPrice()
            view.setConstraintLayoutExpDeliveryInactiveDrawable()
            view.setImageViewExpressStatusInactiveDrawable()
            view.setExpressTitleGrey()
            view.setExpressGetByAsGrey()
            view.disableConstraintLayoutExpressdelivery()
            view.hideConstraintLayoutDeliverymsgExp()
            isEXPActive = false
            if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                view.setExpressTitle(THDApplication.getInstance().getString(R.string.schedule_delivery_bodfs))
            }
        }
        // Only an active express tile is reported to analytics.
        if (isEXPActive) {
            analyticsLayer?.setBODFSAVAILABLE(true)
        }
    }

    /**
     * Instant checkout is shown only for STH. The quantity is shown, and add-to-cart is enabled
     * and changed back from view-in-cart. The chosen tile gets the selected style and its message,
     * while other active tiles get the unselected style. notifyQuantityChange runs after
     * strSelectedBoxTile is set, so it checks the new tile.
     */
    override fun updateBuyBoxTiles(selectedBoxTile: String) {
        if (selectedBoxTile.equals("STH", true)) {
            view.showInstantCheckoutLayout()
        } else {
            view.hideInstantCheckoutLayout()
        }
        view.showConstraintLayoutQty()
        strSelectedBoxTile = selectedBoxTile
        // Enabled here first. notifyQuantityChange may disable it again when the quantity is over
        // the new tile's limit.
        view.enableAddToCart()
        view.setupStickyHeaderCartView(false)
        if (view.getTextAddToCartButton().equals(
                THDApplication.getInstance().getString(R.string.view_in_cart),
                true
            )
        ) {
            view.setTextAddToCartButton(THDApplication.getInstance().getString(R.string.add_to_cart))
        }
        if (selectedBoxTile.equals("BOSS", true)) {
            notifyQuantityChange()
            view.setConstraintLayoutBopisBOSSActiveSelectedDrawable()
            view.showConstraintLayoutDeliverymsgBOSS()
            view.hideConstraintLayoutDeliverymsgExp()
            view.hideConstraintLayoutDeliveryMsgSth()
            if (isSTHActive) {
                view.setConstraintLayoutSthActiveUnselectedDrawable()
            }
            if (isEXPActive) {
                view.setConstraintLayoutExpDeliveryActiveUnselectedDrawable()
            }
        } else if (selectedBoxTile.equals("BOPIS", true)) {
            notifyQuantityChange()
            view.setConstraintLayoutBopisBOSSActiveSelectedDrawable()
            view.showConstraintLayoutDeliverymsgBOPIS()
            view.hideConstraintLayoutDeliveryMsgSth()
            view.hideConstraintLayoutDeliverymsgExp()
            if (isSTHActive) {
                view.setConstraintLayoutSthActiveUnselectedDrawable()
            }
            if (isEXPActive) {
                view.setConstraintLayoutExpDeliveryActiveUnselectedDrawable()
            }
        } else if (selectedBoxTile.equals("STH", true)) {
            val sthState = PIPBuyBoxUtilsNew.getSTHState() ?: ""
            val excludedShipStates = buyboxItemData.excludedShipStates
            val isSTHStateDisable = excludedShipStates?.contains(sthState) ?: false
            notifyQuantityChange()
            view.hideConstraintLayoutDeliverymsgExp()
            view.hideConstraintLayoutDeliverymsgBOSS()
            view.hideConstraintLayoutDeliverymsgBOPIS()
            if (isBopisActive || isBossActive) {
                view.setConstraintLayoutBopisBOSSActiveUnselectedDrawable()
            }
            if (isEXPActive) {
                view.setConstraintLayoutExpDeliveryActiveUnselectedDrawable()
            }
            // An excluded STH state undoes the selection and, when EXP is active, calls this
            // method again with "EXP". Otherwise nothing stays selected.
            if (isSTHStateDisable) {
                strSelectedBoxTile = ""
                view.hideConstraintLayoutDeliveryMsgSth()
                if (isEXPActive) {
                    updateBuyBoxTiles("EXP")
                }
            } else {
                view.setConstraintLayoutSthActiveSelectedDrawable()
                view.showConstraintLayoutDeliveryMsgSth()
            }
        } else if (selectedBoxTile.equals("EXP", true)) {
            notifyQuantityChange()
            view.setConstraintLayoutExpDeliveryActiveSelectedDrawable()
            view.showConstraintLayoutDeliverymsgExp()
            view.hideConstraintLayoutDeliveryMsgSth()
            view.hideConstraintLayoutDeliverymsgBOSS()
            view.hideConstraintLayoutDeliverymsgBOPIS()
            if (isBopisActive || isBossActive) {
                view.setConstraintLayoutBopisBOSSActiveUnselectedDrawable()
            }
            if (isSTHActive) {
                view.setConstraintLayoutSthActiveUnselectedDrawable()
            }
        }
        // MSB fulfillment follows the requested tile key.
        if (Environment.isFeatureActive("EnableMSBPromotions")
            && buyboxItemData.isMSBAvailable
        ) {
            view.updatePIPMSBFulfillment(selectedBoxTile)
        }
        // A live good with no stock has the quantity hidden again after it was shown above.
        if (buyboxItemData.allFulfillmentOptions != null && buyboxItemData.allFulfillmentOptions
                ?.fulfillmentOptions != null && buyboxItemData.allFulfillmentOptions?.fulfillmentOptions!!.isLiveGoods
            && (buyboxItemData.allFulfillmentOptions
                ?.fulfillmentOptions?.stockQuantity ?: 0) == 0
        ) {
            view.hideConstraintLayoutQty()
        }
    }

    /**
     * Shows the out-of-stock layout with notify-me. The messages differ only when no tile is
     * active: Online hides the store change, Shared offers it, and other types drop notify-me and
     * the email field. Signed-in users with an email get it filled in.
     */
    private fun populateBBTOOSLayout() {
        if (UserSession.getInstance().hasUserSignedIn()) {
            if (!TextUtils.isEmpty(UserSession.getInstance().userDetails.emailId)) {
                view.setOOSEmailId(UserSession.getInstance().userDetails.emailId)
            }
        }
        view.showOOSEmailId()
        view.showOOSNotifyMe()

        analyticsLayer?.setSTHOOS(true)

        if (!isSTHActive && !isBopisActive && !isBossActive && !isEXPActive) {
            if (buyboxItemData.allFulfillmentOptions?.availabilityType?.type.equals("Online", ignoreCase = true)) {
                view.hideOOSStoreChange()
                view.hideOOSAlertImgVw2()
                view.hideOOSMsg2()
            } else if (buyboxItemData.allFulfillmentOptions?.availabilityType?.type.equals("Shared", ignoreCase = true)) {
                view.showOOSStoreChange()
                view.showOOSAlertImgVw2()
                view.showOOSMsg2()
                // isBopis_OOS_Nearby chooses the all-stores message over the one that names the
                // store.
                var isBopisSelectedAndSearchAllStores: Boolean = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS_Nearby ?: false
                if (isBopisSelectedAndSearchAllStores) {
                    view.setOOSMsg1(String.format(THDApplication.getInstance().resources
                            .getString(com.garbetor.R.string.bbt_item_oos_msg_all_stores)))
                } else {
                    view.setOOSMsg1(String.format(THDApplication.getInstance().resources
                            .getString(com.garbetor.R.string.bbt_item_oos_msg), buyboxItemData.storeName))
                }
            } else {
                view.setOOSMsg2(THDApplication.getInstance().resources.getString(com.garbetor.R.string.bbt_item_oos_msg2))

                view.hideOOSEmailId()
                view.hideOOSNotifyMe()
                view.hideOOSMsg4()
                var isBopisSelectedAndSearchAllStores: Boolean = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS_Nearby ?: false
                if (isBopisSelectedAndSearchAllStores) {
                    view.setOOSMsg1(String.format(THDApplication.getInstance().resources
                            .getString(com.garbetor.R.string.bbt_item_oos_msg_all_stores)))
                } else {
                    view.setOOSMsg1(String.format(THDApplication.getInstance().resources
                            .getString(com.garbetor.R.string.bbt_item_oos_msg), buyboxItemData.storeName))
                }
            }
        }

        view.hideBuyBoxTDQ()
        view.showOOSLayout()
        view.showOnlineSkuLayout()
        view.hideEarliestDeliveryDateLayout()
        view.hideConstraintLayoutQty()

        // Register for email text change listeners
        view.setOOSEmailIdKeyChangeListener()
        view.updateAlertMessageVisibility(false)
    }

    /**
     * A null item id makes the click do nothing. When the unit price cannot be cleaned, "0.0" is
     * sent. hashCode() goes along as the request id.
     */
    override fun onDeliveryOptionsClick() {
        val productId = buyboxItemData.itemId ?: return
        val isBODFSItem = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS ?: false
        val qty: String = view.getQty()
        val perSqftPrice = removeSpecialCharactersFromPrice(buyboxItemData.priceMap?.get("KEY_PER_UNIT_PRICING") ?: "")?.toString() ?: "0.0"

        //TRACK REQUEST ID
        view.launchPIPChangeZip("fromdeliveryoptions", isBODFSItem, qty, perSqftPrice,
                productId, buyboxItemData.category ?: "", buyboxItemData.subCategory ?: "", hashCode())
    }

    /**
     * Same as onDeliveryOptionsClick except for the "fromchangezip" source tag.
     */
    override fun onChangeZip() {
        val productId = buyboxItemData.itemId ?: return
        val isBODFSItem = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS ?: false
        val qty: String = view.getQty()
        val perSqftPrice = removeSpecialCharactersFromPrice(buyboxItemData.priceMap?.get("KEY_PER_UNIT_PRICING") ?: "")?.toString() ?: "0.0"

        //TRACK REQUEST ID
        view.launchPIPChangeZip("fromchangezip", isBODFSItem, qty, perSqftPrice,
                productId, buyboxItemData.category ?: "", buyboxItemData.subCategory ?: "", hashCode())
    }

    /**
     * Only this presenter's opt-in reply hides the progress, shows success or error, and closes
     * the keyboard.
     */
    fun onEventMainThread(opIntEvent: PIPOptInCallbackEvent?) {
        //TRACK REQUEST ID
        if (opIntEvent == null || hashCode() != opIntEvent.hashCode) {
            return
        }
        view.hideActivityProgress()
        if (opIntEvent.isSuccess) {
            view.showOOSNotifySuccess()
        } else {
            view.showOOSNotifyErrorMessage()
        }
        view.hideKeyboard()
    }

    /**
     * Checks the email first, then the connection. Depending on EnableOptInAPIOnly, it sends only
     * the opt-in, or the opt-in plus a create-user request whose reply then creates a watcher.
     * Progress stays shown until one of those replies hides it.
     */
    override fun onBBTOutOfStockNotifyClick() {
        if (view.isValidEmail()) {
            if (view.isNetworkConnectedOrConnecting()) {
                if (Environment.isFeatureActive("EnableOptInAPIOnly")) {
                    // Only opt in
                    PIPNetworkUtils.makeOptInRequest(view.emailId, buyboxItemData.itemId,
                            buyboxItemData.webUrl, hashCode())//TRACK REQUEST ID
                } else {
                    // Both opt in and create user
                    PIPNetworkUtils.makeOptInRequest(view.emailId, buyboxItemData.itemId,
                            buyboxItemData.webUrl, hashCode())
                    PIPNetworkUtils.makeCreateUserRequest(view.emailId, view.deviceId,
                            hashCode())//TRACK REQUEST ID
                }
                view.showActivityProgress()
            } else {
                view.showOOSNotifyErrorMessage()
            }
        } else {
            view.showOOSIncorrectEmailIdError()
        }
    }

    /**
     * With a tile selected, the item is added. Otherwise one of three messages explains why: an
     * excluded state for STH items with no active alternative, a localized-store message for store
     * SKUs or non-BOPIS items with anchor stock, or unavailable.
     */
    override fun buyBoxCommonAddToCartButtonClicked(quantityInput: Int, isStickyATC: Boolean) {
        val isStoreSKU = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isStoreSku ?: false
        val isAnchorORInActiveType = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isValidStoreStatusTypeAnchor ?: false
        val storeAvailability = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0
        val isBopis = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isSTH = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false
        val stateCode = PIPBuyBoxUtilsNew.getSTHState() ?: ""
        val isInExcludeStore = buyboxItemData.excludedShipStates?.contains(stateCode) ?: false

        if (StringUtils.isNotEmpty(strSelectedBoxTile)) {
            buyboxAddToCart(quantityInput, isStickyATC)
        }else {
            if (isInExcludeStore && isSTH && !isSTHActive && !isBossActive && !isEXPActive && !isStoreSKU) {
                view.showATCExcludeMsg()
            } else if (isStoreSKU || (isAnchorORInActiveType && storeAvailability > 0 && !isBopis)) {
                // A store SKU still gets the unavailable message when STH or EXP is active.
                if (isSTHActive || isEXPActive) {
                    view.showATCProductUnavailableMsg()
                } else {
                    view.showATCLocalizedstoreMsg()
                }
            } else {
                view.showATCProductUnavailableMsg()
            }
        }
    }

    /**
     * A view-in-cart label opens the cart. APPLIANCE builds the overlay URL. Other tiles send an
     * add-to-cart request tagged with hashCode(), remember the method for the BOGO gift and send
     * cart analytics.
     */
    private fun buyboxAddToCart(quantityInput: Int, isStickyATC: Boolean) {
        var quantity = quantityInput
        if (view.getAddToCartButtonText().equals(THDApplication.getInstance().getString(R.string.view_in_cart),
                        ignoreCase = true)) {
            view.launchCart()
        } else if (strSelectedBoxTile.equals("APPLIANCE", ignoreCase = true)) {
            // The ${timestamp}, ${itemType} and ${storeNumber} placeholders in the template are
            // replaced, with the timestamp taken as the current time in milliseconds. The
            // backslash stops Kotlin from expanding them.
            val url = AddToCartWebInterface.APPLIANCE_ADD_TO_CART_OVERLAY.replace("\${timestamp}",
                    "" + System.currentTimeMillis())
            val addToCartUrl: String
            val productId = buyboxItemData.itemId
            if (productId != null) {
                addToCartUrl = url.replace("\${itemType}", productId)
            } else {
                addToCartUrl = url
            }
            if (StringUtils.isNotEmpty(UserSession.getInstance().currentStoreVO.number)) {
                view.startCartActivity(addToCartUrl.replace("\${storeNumber}", UserSession.getInstance().currentStoreVO.number))
            } else {
                view.startCartActivity(addToCartUrl)
            }
            // ATC analytics
            setCartAnalyticsForAppliance("appl", null)

        } else {
            // -1, as passed by onAddToCartClickFromBuyBelt, means the quantity is read from the
            // field. A quantity of 0 sends nothing.
            if (quantity == -1) {
                quantity = Integer.parseInt(view.editTextQty)
            }
            if (quantity != 0) {
                view.showATCLoading()
                val productId = buyboxItemData.itemId

                // BOPIS and BOSS send the item's store id. STH and EXP send the dynamic ETA ZIP
                // code in the same argument. Each branch sets fulFillmentOptionsForBOGO to the
                // method name it sent.
                when (strSelectedBoxTile) {
                    "BOPIS" -> {
                        fulFillmentOptionsForBOGO = "BOPIS"
                        PIPNetworkUtils.makeAddToCartTouchWebService(productId,
                                quantity, "BOPIS", buyboxItemData.storeId,
                                protectionPlanSku, hashCode(), isStickyATC)
                        // ATC analytics
                        setCartAnalytics("bopis", null)
                    }
                    "BOSS" -> {
                        fulFillmentOptionsForBOGO = "ShipToStore"
                        PIPNetworkUtils.makeAddToCartTouchWebService(productId,
                                quantity, "ShipToStore", buyboxItemData.storeId,
                                protectionPlanSku, hashCode(), isStickyATC)
                        // ATC analytics
                        setCartAnalytics("boss", null)
                    }
                    "STH" -> {
                        fulFillmentOptionsForBOGO = "ShipToHome"
                        PIPNetworkUtils.makeAddToCartTouchWebService(productId,
                                quantity, "ShipToHome", PIPUtils.getDynamicETAZipCode(),
                                protectionPlanSku, hashCode(), isStickyATC)
                        // ATC analytics
                        setCartAnalytics("sth", null)
                    }
                    "EXP" -> {
                        fulFillmentOptionsForBOGO = "DeliverFromStore"
                        PIPNetworkUtils.makeAddToCartTouchWebService(productId,
                                quantity, "DeliverFromStore", PIPUtils.getDynamicETAZipCode(),
                                protectionPlanSku, hashCode(), isStickyATC)
                        // ATC analytics
                        setCartAnalytics("bodfs", null)
                    }
                }
            }
        }

    }

    /**
     * Add BOGO gift to cart with same fulfillment method as the buy item, if gift is selected.
     */
    private fun addBOGOGiftToCartIfSelected(fulfillmentMethod: String) {
        if (Environment.isFeatureActive("EnableBOGO")
                && buyboxItemData.bogoPromo?.giftId != null && buyboxItemData.bogoPromo?.isBOGOGiftSelected == true
                && buyboxItemData.bogoPromo?.isBOGOGiftAdded != true) {

            // The gift is added with quantity 1, no protection plan and not as sticky. Its
            // location comes from the same method that chose its fulfillment.
            if (PIPFulfillmentUtilsNew.isFulfillmentMethodAvailable(fulfillmentMethod,
                            buyboxItemData.bogoPromo?.giftFulfillmentOptions)) {
                // There is an available fulfillment method same as the parent item, add it to cart
                PIPNetworkUtils.makeAddToCartTouchWebService(buyboxItemData.bogoPromo?.giftId,
                        1, fulfillmentMethod,
                        PIPFulfillmentUtilsNew.getLocationId(fulfillmentMethod), null,
                        hashCode(), false)
            } else {
                // Same fulfillment method as parent is not available, add with the gift's own fulfillment
                val giftFulfillMethod = PIPFulfillmentUtilsNew.getFulfillment(
                        buyboxItemData.bogoPromo?.giftFulfillmentOptions)
                PIPNetworkUtils.makeAddToCartTouchWebService(buyboxItemData.bogoPromo?.giftId,
                        1, giftFulfillMethod,
                        PIPFulfillmentUtilsNew.getLocationId(giftFulfillMethod), null,
                        hashCode(), false)
            }
        }
    }


    /**
     * Posts an event that BOGO is in success state.
     */
    private fun sendBogoStatusEvent() {
        val bogoStatusEvent = BOGOStatusEvent(true)
        EventBus.getDefault().post(bogoStatusEvent)
    }

    /**
     * Not matched by hash code. checkIfBOGOAdded posts this event, and each registered presenter
     * marks its gift card as added.
     */
    fun onEventMainThread(event: BOGOStatusEvent) {
        if (buyboxItemData.bogoPromo?.itemList?.size == 1 && buyboxItemData.bogoPromo?.subExperienceTag == "buyOneGetOne") {
            view.updateBogoGiftCardStatus(true)
        } else {
            view.updateBogoMultiGiftCardStatus(buyboxItemData.bogoPromo)
        }
    }

    /**
     * checkIfBOGOAdded runs before the hash check, so BOGO flags update from any successful
     * add-to-cart that contains the anchor or the gift, including the gift add sent from here.
     */
    fun onEventMainThread(event: AddToCartReceivedEvent) {
        checkIfBOGOAdded(event)
        if (hashCode() != event.hashcode) return
        if (event.addToCartData != null && event.addToCartData.status != null) {
            AppLogger.i(BuyBoxPresenter::class.java.simpleName,
                    "== AddToCartReceivedEvent received ==" +
                            event.addToCartData.status)
            if (event.addToCartData.status.equals("SUCCESS", ignoreCase = true)) {
                // The saved method is used once to add the gift and then cleared, so the gift's
                // own success reply does not add it again.
                if (fulFillmentOptionsForBOGO != null) {
                    addBOGOGiftToCartIfSelected(fulFillmentOptionsForBOGO!!)
                    fulFillmentOptionsForBOGO = null
                }
                // The toast appears only when ATCRec is off. With ATCRec on, recommendations are
                // requested instead.
                if (!Environment.isFeatureActive("ATCRec")) {
                    view.showATCCustomErrorToast("Product added to Cart")
                }
                // Sticky-header adds send their analytics here, on success, with the sticky
                // navigation location. Buy-box adds send theirs when the request is made.
                if (event.isFromATCStickyHeader) {
                    setCartAnalytics(event.analyticsFulfillmentMethod,
                            "pip>n/a>stickynav>n/a>atc>n/a")
                }
                view.updateAddToCartLayout(THDApplication.getInstance().getString(R.string.view_in_cart))
                view.performHapticFeedback()
                if (Environment.isFeatureActive("ATCRec")) {
                    PIPNetworkUtils.makeATCRecommendationsCall(event.hashcode, event.itemId,
                            event.fulfillmentMethod, event.cartListItemIds)
                }

            } else {
                view.updateAddToCartLayout(THDApplication.getInstance().getString(R.string.add_to_cart))
                if (event.isFromATCStickyHeader) {
                    view.showATCGenericErrorToast()
                } else {
                    view.showATCCustomErrorToast(event.addToCartData.message)

                }
                // An errorid equal to "AUTH_ERR_103" (ignoring case) also calls
                // handleLogonFailure.
                if ("AUTH_ERR_103".equals(event.addToCartData.errorid, ignoreCase = true))
                    view.handleLogonFailure()
            }
        } else {
            AppLogger.i(BuyBoxPresenter::class.java.simpleName,
                    "== AddToCartReceivedEvent received == Server error")
            if (event.isFromATCStickyHeader) {
                view.showATCGenericErrorToast()
            }else {
                view.showATCServerErrorToast()
            }
            view.updateAddToCartLayout(THDApplication.getInstance().getString(R.string.add_to_cart))
        }
    }


    /**
     * Runs only for BOGO items with the flag on and a successful reply. It marks the anchor or the
     * gift as added when the reply's item map contains them; when both are added, it posts
     * BOGOStatusEvent.
     */
    private fun checkIfBOGOAdded(event: AddToCartReceivedEvent) {
        if (Environment.isFeatureActive("EnableBOGO")) {
            when (buyboxItemData.bogoPromo?.experienceTag == "BOGO") {
                false -> return
                else -> {}
            }
            when ((event.addToCartData != null && event.addToCartData.status != null && event.addToCartData.status
                    .equals("SUCCESS", ignoreCase = true))) {
                false -> return
                else -> {}
            }

            when (event.itemModelMap != null && event.itemModelMap.containsKey(buyboxItemData.bogoPromo?.anchorSkuId)) {
                true -> buyboxItemData.bogoPromo?.isAnchorSkuAdded = true
                else -> {}
            }

            when (event.itemModelMap != null && event.itemModelMap.containsKey(buyboxItemData.bogoPromo?.giftId)) {
                true -> buyboxItemData.bogoPromo?.isBOGOGiftAdded = true
                else -> {}
            }

            // With only the anchor added and more than one gift, the first list entry found in the
            // map becomes the gift, with its line item and image, and the event is posted.
            if (buyboxItemData.bogoPromo?.isBOGOGiftAdded == true && buyboxItemData.bogoPromo?.isAnchorSkuAdded == true) {
                sendBogoStatusEvent()
                return
            }

            if ((buyboxItemData.bogoPromo?.isAnchorSkuAdded != true)) {
                return
            }

            when ((buyboxItemData.bogoPromo?.itemList?.size ?: 0) > 1) {
                false -> return
                else -> {}
            }
            when (buyboxItemData.bogoPromo != null && buyboxItemData.bogoPromo?.itemList != null) {
                false -> return
                else -> {}
            }
            for (i in 0 until buyboxItemData.bogoPromo?.itemList!!.size) {
                if (event.itemModelMap != null && event.itemModelMap.containsKey(buyboxItemData.bogoPromo?.itemList!![i])) {
                    val giftId = buyboxItemData.bogoPromo?.itemList!![i] ?: return
                    buyboxItemData.bogoPromo?.isBOGOGiftAdded = true
                    buyboxItemData.bogoPromo?.isBOGOGiftSelected = true
                    buyboxItemData.bogoPromo?.giftId = giftId
                    buyboxItemData.bogoPromo?.giftLineItemId = event.itemModelMap?.get(giftId)?.lineItemId
                    buyboxItemData.bogoPromo?.giftImage = event.itemModelMap?.get(giftId)?.image
                    sendBogoStatusEvent()
                    break
                }
            }
        }
    }

    /**
     * The buy belt passes -1, so the quantity comes from the text field.
     */
    override fun onAddToCartClickFromBuyBelt() {
        buyBoxCommonAddToCartButtonClicked(-1, false)
    }

    /**
     * Alerts appear only for a non-empty exclusion list and an online store status. When the home
     * and store lists are identical, the combined message is shown. Otherwise the home and store
     * messages are shown, and the store one is hidden when there is no BOSS list.
     */
    private fun populateBBTExcludeShipState() {
        if (buyboxItemData.excludedShipStates != null && buyboxItemData.excludedShipStates!!.length > 0 && buyboxItemData.onlineStoreStatus) {
            view.updateAlertMessageVisibility(true)

            if (buyboxItemData.bossExcludedShipStates != null && buyboxItemData.bossExcludedShipStates == buyboxItemData.excludedShipStates) {
                view.updateAlertMessage3Visibility(true)
                view.updateAlertMessage1Visibility(false)
                view.updateAlertMessage2Visibility(false)

                if (buyboxItemData.excludedShipStates != null)
                    // Each comma gets a space after it: "XX,YY" becomes "XX, YY".
                    view.setExcludedShipStatesHomeAndStoreMsg(buyboxItemData.excludedShipStates!!.replace(",".toRegex(),
                            ", "))
            } else {
                view.updateAlertMessage3Visibility(false)
                view.updateAlertMessage1Visibility(true)
                view.updateAlertMessage2Visibility(true)

                if (buyboxItemData.excludedShipStates != null) {
                    view.setExcludedShipStatesHomeMsg(buyboxItemData.excludedShipStates!!.replace(",".toRegex(),
                            ", "))
                    if (buyboxItemData.bossExcludedShipStates != null) {
                        view.setExcludedShipStatesStoreMsg(buyboxItemData.bossExcludedShipStates!!)
                    } else
                        view.updateAlertMessage1Visibility(false)
                }
            }
        } else
            view.updateAlertMessageVisibility(false)
    }

    /**
     * A backordered status shows the earliest date as MMM. d, yyyy. Otherwise, a date shows
     * delivery in the weekday format, OOS_ETA_UNAVAILABLE shows out of stock, and anything else
     * reports a failed ZIP check. Messages that include the ZIP code need applianceDeliveryZipCode
     * to be set.
     */
    fun onEventMainThread(event: ApplianceCheckAvailabilityResponseEvent) {
        if (hashCode() != event.hashcode) return
        view.hideActivityProgress()

        // contains tests for a substring, so any status text that includes BACK_ORDERED counts.
        if (event.status != null && event.status.contains("BACK_ORDERED")) {
            val backorderDate = DateUtils.formatDate(event.earliestAvailabilityDate, "yyyy-MM-dd",
                    "MMM. d, yyyy")
            applianceAvailabilityStatus = "SUCCESS"
            applianceDeliveryZipCode?.let {
                view.showApplianceInfoWithBackorderMsg(backorderDate, it)
            }
            setApplianceCheckAvailabilityAnalytics(event)
        } else {

            if (StringUtils.isNotEmpty(event.earliestAvailabilityDate)) {
                val backorderDate = DateUtils.formatDate(event.earliestAvailabilityDate, "yyyy-MM-dd",
                        "EEEE, MMM. d, yyyy")
                applianceAvailabilityStatus = "SUCCESS"
                applianceDeliveryZipCode?.let {
                    view.showApplianceInfoWithDeliveryDate(backorderDate, it)
                }
            } else if (event.status != null && event.status.contains("OOS_ETA_UNAVAILABLE")) {
                applianceAvailabilityStatus = "FAILURE"
                applianceDeliveryZipCode?.let {
                    view.showApplianceOOSError(it)
                }
            } else {
                applianceAvailabilityStatus = "FAILURE"
                view.applianceZipCodeCheckFailed()
                AppLogger.e(BuyBoxPresenter::class.java.simpleName, "Zip Code Check failed due to: " + event.status)
            }
            setApplianceCheckAvailabilityAnalytics(event)
        }
    }

    /**
     * The same formatted date is sent as both start and end. The oos status is added only for
     * OOS_ETA_UNAVAILABLE.
     */
    private fun setApplianceCheckAvailabilityAnalytics(event: ApplianceCheckAvailabilityResponseEvent) {
        analyticsLayer?.setProductID(buyboxItemData.itemId)
        analyticsLayer?.setZipcode(applianceDeliveryZipCode)
        val backorderDate = DateUtils.formatDate(event.earliestAvailabilityDate, "yyyy-MM-dd",
                "yyyy-MM-dd")
        if (event.status != null && event.status.contains("OOS_ETA_UNAVAILABLE")) {
            analyticsLayer?.setAvailabilityStatus("oos")
        }
        analyticsLayer?.setStartdate(backorderDate)
        analyticsLayer?.setEnddate(backorderDate)
        analyticsLayer?.trackEvent("appliance check availability")
    }

    /**
     * A valid ZIP code is sent with hashCode() and stored both as RECENT_BODFS_ZIP and in the
     * cookie. An invalid one only closes the keyboard and shows the ZIP error.
     */
    override fun checkApplianceAvailability() {

        applianceDeliveryZipCode = view.applianceZipCode

        if (PIPUtils.isValidDeliveryZIPCode(applianceDeliveryZipCode)) {
            view.hideApplianceErrorMsg()
            view.setApplianceZipCodeGrey()
            view.hideKeyboard()
            view.showActivityProgress()
            PIPNetworkUtils.makeWebRequestToCheckApplianceAvailability(buyboxItemData.itemId,
                    applianceDeliveryZipCode, hashCode())
            SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", applianceDeliveryZipCode)
            CookieUtils.updateBodfsDETAZipCookie(applianceDeliveryZipCode)
        } else {
            view.hideKeyboard()
            view.showValidZipcodeError()
        }
    }

    /**
     * Decides STH. With an exclusion list, a saved state in that list shows the excluded tile. A
     * missing saved ZIP or state, or a saved ZIP that differs from the dynamic ETA ZIP, starts a
     * lookup whose reply calls this method again. Otherwise STH is filled from the saved state.
     * With no list, RECENT_STH_EXCLUDED is stored as false and STH is filled directly.
     */
    private fun validateSTHZip() {
        val sth = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false
        if (buyboxItemData.excludedShipStates != null) {
            val sthState = PIPBuyBoxUtilsNew.getSTHState() ?: ""
            // String.contains on the list text, so the state code matches any substring of it.
            if (sthState.isNotEmpty() && buyboxItemData.excludedShipStates!!.contains(sthState)) {
                populateBBTSTHLayout(false, PIPBuyBoxUtilsNew.getSTHState(), true)
            } else {
                if (PIPBuyBoxUtilsNew.getSTHZipCode() == null || PIPBuyBoxUtilsNew.getSTHState() == null
                        || (!(PIPUtils.getDynamicETAZipCode().equals(PIPBuyBoxUtilsNew.getSTHZipCode(), ignoreCase = true)))) {
                    bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
                    // The lookup reply stores the ZIP code and state, and the next call then
                    // reaches the last branch when they match.
                    PIPNetworkUtils.makeWebCallWithZip(bodfsDeliveryZipCode, hashCode())

                } else {
                    populateBBTSTHLayout(sth, PIPBuyBoxUtilsNew.getSTHState(), false)
                }

            }
        } else {
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false)
            populateBBTSTHLayout(sth, PIPBuyBoxUtilsNew.getSTHState(), false)
        }
    }

    fun onEventMainThread(event: ZipAddressCallbackEvent) {
        // The state is saved only on success, and validateSTHZip then refreshes the layout. A
        // failed lookup refreshes the layout from the current data without another request.
        if (hashCode() != event.hashcode) return
        if (event.isSuccess) {
            SharedPrefUtils.addPreference("RECENT_STH_ZIP", event.zipCode)
            SharedPrefUtils.addPreference("RECENT_STH_STATE", event.state)
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", event.isExcludedState)
            validateSTHZip()
        } else {
            populateBBTSTHLayout(buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false,
                    PIPBuyBoxUtilsNew.getSTHState(), false)
        }
    }

    /**
     * A response with status 200 or 201 moves on to the watcher request with the new user's id.
     * Otherwise the progress is hidden.
     */
    fun onEventMainThread(event: UserCreatedEvent) {
        if (this.hashCode() != event.hashcode) {
            return
        }
        var response: CreateUserResponse? = event.createUserResponse
        if (null != response && (response.status == 200 || response.status == 201)) {
            PIPNetworkUtils.makeCreateWatcherRequest(
                buyboxItemData.itemId, buyboxItemData.webUrl, response!!.item.id,
                this.hashCode()
            )
        } else {
            // User creation failed.
            view.hideActivityProgress()
        }
    }

    /**
     * Only this presenter's watcher reply hides the progress.
     */
    fun onEventMainThread(event: WatcherCreatedEvent) {
        if (this.hashCode() != event.hashcode) {
            return
        }
        view.hideActivityProgress()
    }

    /**
     * Matched by item id, not hash code. STH and BODFS are both cleared, then each is switched
     * back on only when the new list has an "sth" or "express delivery" entry, whose values are
     * copied in. The delivery option is marked as changed, so the default selection prefers STH.
     */
    fun onEventMainThread(shippingOptionsUpdateEvent: ShippingOptionsUpdateEvent) {
        if (shippingOptionsUpdateEvent.itemId != buyboxItemData.itemId) {
            return
        }
        view.showActivityProgress()
        var shippingList = shippingOptionsUpdateEvent.shippingList
        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
        PIPHelperUtils.setDeliveryOptionChanged(true)

        // Clearing both flags first means an option missing from the new list is treated as
        // unavailable.
        buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH = false
        buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS = false

        /**
         * Handling STH related dynamic ETA values and fulfillment options.
         * */
        var shippingModelList = shippingList.find { it?.type == "sth" }
        if (shippingModelList != null) {
            buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH = true
            buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.let {
                it.itemLevelFreeShipping = shippingModelList.itemLevelFreeShipping ?: false
                it.freeDeliveryThreshold = shippingModelList.freeDeliveryThreshold
                it.itemLevelFreeShipping = shippingModelList.itemLevelFreeShipping ?: false
                it.deliveryStartDate = shippingModelList.deliveryDates?.startDate
                it.deliveryEndDate = shippingModelList.deliveryDates?.endDate
                // Deta hours and minutes from the dynamic ETA feed the countdown when STH is
                // rebuilt below.
                it.detaHrs = shippingModelList.dynamicEta?.hours
                it.detaMins = shippingModelList.dynamicEta?.minutes
            }
        }

        /**
         * Populating bodfs delivery details from the dynamic ETA API response.
         * Handling BODFS Related Dynamic values
         * */
        var bodfsModelList = shippingList.find { it?.type == "express delivery" }
        if (bodfsModelList != null) {
            buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS = true
            buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.bodfsDeliveryDateAvailability =
                bodfsModelList.deliveryTimeline
            buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.bodfsDeliveryCharges =
                bodfsModelList.deliveryCharge
        }
        // The express tile is rebuilt from the updated isBODFS flag, which sets isEXPActive before
        // validateSTHZip runs the default selection again.
        populateBBTBODFSLayout(buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS == true)

        /**
         * Validate zipcode only after populating STH ETA from dynamic ETA API.
         * */
        validateSTHZip()
        view.hideActivityProgress()
    }

    /**
     * Eligibility needs both checkout flags, a signed-in B2C user and STH offered. An eligible
     * user gets details fetched with hashCode() and is flagged in analytics; anyone else has the
     * layout hidden.
     */
    override fun populateInstantCheckout() {
        var isSTHEnabled = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false

        if (Environment.isFeatureActive("EnablePIPInstantCheckout") &&
            Environment.isFeatureActive("InstantCheckout") &&
            UserSession.getInstance().hasUserSignedIn() &&
            UserSession.getInstance().isB2CUser &&
            isSTHEnabled
        ) {
            view.fetchInstantCheckoutDetails(this.hashCode())
            if( null != analyticsLayer ) {
                analyticsLayer!!.setInstantCheckoutEligible(true)
            }
        } else {
            view.hideInstantCheckoutLayout()
        }
    }


    /**
     * When enabled, with a valid ZIP code, a card brand and the last four digits, these are shown
     * in orange. When enabled but any of them is missing, nothing changes. A disabled or failed
     * reply shows the turn-on prompt, except a failed update with checkout enabled, which shows
     * the update view.
     */
    fun onEventMainThread(event : PIPInstantCheckoutCallbackEvent) {
        if (this.hashCode() != event.hashcode) {
            return
        }

        view.hideActivityProgress()

        if (event.isSuccess) {
            if (event.isInstantCheckoutEnabled) {
                val postalDetails = event.address?.postalDetails
                val zipCode: String? = postalDetails?.zipCode
                val last4: String? = event.paymentCard?.cardNumberLast4
                val cardBrand: String? = event.paymentCard?.cardBrand

                if (zipCode != null && cardBrand != null && last4 != null && PIPUtils.isValidDeliveryZIPCode(
                        zipCode
                    )
                ) {
                    val instCheckZipcode = THDApplication.getInstance().getString(R.string.instant_checkout_delivery_zipcode, zipCode)
                    // For example, brand "BRAND" and last4 "1234" give " BRAND: **1234".
                    val instantCheckoutDetails = " " + cardBrand + ": **" + last4
                    val builder = SpannableStringBuilder()

                    val instCheckZipcodeSS = SpannableString(instCheckZipcode)
                    // Only the ZIP code inside the localized text is colored, found with indexOf.
                    // The card text is colored in full.
                    instCheckZipcodeSS.setSpan(
                        ForegroundColorSpan(view.setTextColorAsOrange()),
                        instCheckZipcode.indexOf(zipCode),
                        instCheckZipcode.indexOf(zipCode) + zipCode.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(instCheckZipcodeSS)

                    val instantCheckoutDetailsSS = SpannableString(instantCheckoutDetails)
                    instantCheckoutDetailsSS.setSpan(
                        ForegroundColorSpan(view.setTextColorAsOrange()),
                        0,
                        instantCheckoutDetailsSS.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.append(instantCheckoutDetailsSS)

                    view.showInstantCheckoutValidDetails(builder)
                }
            } else {
                view.setTurnOnInstantCheckout()
            }
        } else {
            if (event.updateInstantCheckout && event.isInstantCheckoutEnabled) {
                view.updateInstantCheckout()
            } else {
                view.setTurnOnInstantCheckout()
            }
        }
    }

    /**
     * The current time in milliseconds at the click is passed with the item, the quantity and the
     * plan SKU.
     */
    override fun onInstantCheckoutButtonClick() {
        var itemId = buyboxItemData.itemId
        var intQuantity = getIntQuantity()
        var protectionPlanSku = this.protectionPlanSku
        var timeSpan = System.currentTimeMillis()
        view.launchOrderReviewPage(itemId, intQuantity, protectionPlanSku,timeSpan)
    }

    /**
     * Builds two strings: availability status, such as "online true | bopis false", and
     * eligibility options, such as "bopis | boss | sth". For appliances the status becomes the
     * appliance result. A fulfillment tag of shared, online only, false or empty is also set.
     */
    private fun setAnalytics() {
        var fulfillmentOptions = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions
        var omniAvailibilityStatus = ""
        var omniAvailabilityOptions = ""

        // Example: STH offered and available, with BOPIS offered but unavailable, gives "online
        // true | bopis false".
        if (fulfillmentOptions?.isSTH == true || fulfillmentOptions?.isBOSS == true) {
            omniAvailibilityStatus = if (sthAvailabilityStatus || bossAvailabilityStatus) {
                "online true"
            } else {
                "online false"
            }
        }

        if (fulfillmentOptions?.isBOPIS == true) {
            omniAvailibilityStatus += if (bopisAvailabilityStatus) {
                if (StringUtils.isEmpty(omniAvailibilityStatus)) "bopis true" else " | bopis true"
            } else {
                if (StringUtils.isEmpty(omniAvailibilityStatus)) "bopis false" else " | bopis false"
            }
        }

        // bodfs is added only for the exact statuses SUCCESS and FAILURE, ignoring case.
        if (StringUtils.isNotEmpty(bodfsAvailabilityStatus)) {
            if (bodfsAvailabilityStatus.equals(
                    "SUCCESS", ignoreCase = true
                )
            ) {
                omniAvailibilityStatus += if (StringUtils.isEmpty(omniAvailibilityStatus)) "bodfs true" else " | bodfs true"
            } else if (bodfsAvailabilityStatus.equals(
                    "FAILURE",
                    ignoreCase = true
                )
            ) {
                omniAvailibilityStatus += if (StringUtils.isEmpty(omniAvailibilityStatus)) "bodfs false" else " | bodfs false"
            }
        }

        // For appliances the whole string is replaced, so the online, bopis and bodfs parts above
        // are dropped.
        if (buyboxItemData.isAppliance) {
            if (StringUtils.isNotEmpty(applianceAvailabilityStatus)) {
                if (applianceAvailabilityStatus.equals(
                        "SUCCESS", ignoreCase = true
                    )
                ) {
                    omniAvailibilityStatus = "appliance true"
                } else if (applianceAvailabilityStatus.equals(
                        "FAILURE",
                        ignoreCase = true
                    )
                ) {
                    omniAvailibilityStatus = "appliance false"
                } else {
                    omniAvailibilityStatus = ""
                }
            } else {
                omniAvailibilityStatus = ""
            }
        }

        AnalyticsModel.productAvalibiltyStatus = omniAvailibilityStatus

        if (fulfillmentOptions?.isBOPIS == true) {
            omniAvailabilityOptions = "bopis"
        }

        if (fulfillmentOptions?.isBOSS == true) {
            omniAvailabilityOptions += if (StringUtils.isEmpty(omniAvailabilityOptions)) "boss" else " | boss"
        }

        if (fulfillmentOptions?.isSTH == true) {
            omniAvailabilityOptions += if (StringUtils.isEmpty(omniAvailabilityOptions)) "sth" else " | sth"
        }

        // bodfs is listed as an option only when STH is not offered.
        if (fulfillmentOptions?.isSTH != true && fulfillmentOptions?.isBODFS == true) {
            omniAvailabilityOptions += if (StringUtils.isEmpty(omniAvailabilityOptions)) "bodfs" else " | bodfs"
        }

        AnalyticsModel.prodFulfillEligibility = omniAvailabilityOptions
        analyticsLayer?.setEstimatedShippingDay(estimatedShippingDay)
        analyticsLayer?.setPriceType(priceTypeForAnalytics)

        // Example: STH offered with BOPIS offered gives "shared". STH alone with online stock
        // gives "online only". No online stock with BOPIS out of stock gives "false". Appliances
        // always get an empty tag.
        var fulFillmentOptionsTag = try {
            if (!buyboxItemData.isAppliance) {
                if ((fulfillmentOptions?.isSTH == true || fulfillmentOptions?.isBODFS == true) && (fulfillmentOptions?.isBOPIS == true || fulfillmentOptions?.isBOSS == true)) {
                    "shared"
                } else if (fulfillmentOptions?.isSTH == true && fulfillmentOptions.isOnlineStockStatus) {
                    "online only"
                } else if (fulfillmentOptions != null && !fulfillmentOptions.isOnlineStockStatus && fulfillmentOptions.isBopis_OOS) {
                    "false"
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (e: Exception) {
            AppLogger.d(
                BuyBoxPresenter::class.java.simpleName,
                "Exception in calculating analytics fulfillment option"
            )
            ""
        }

        var onlineStoreStatusType = buyboxItemData.onlineStoreStatusType ?: ""
        if (StringUtils.isNotEmpty(onlineStoreStatusType)) {
            analyticsLayer?.setOnlineStatusType(onlineStoreStatusType.lowercase(Locale.getDefault()))
        }
        var storeStatusType = buyboxItemData.anchorStoreStatusType ?: ""
        if (StringUtils.isNotEmpty(storeStatusType)) {
            analyticsLayer?.setStoreStatusType(storeStatusType.lowercase(Locale.getDefault()))
        }

        analyticsLayer?.setFulfillmentOptions(fulFillmentOptionsTag)

        analyticsLayer?.setPlccType(plccTypeForAnalytics)
        if (Environment.isFeatureActive("EnableMSBPromotions") && buyboxItemData.isMSBAvailable) {
            analyticsLayer?.setMsbCollections(true)
        }
        this.view.setAnalytics()
    }

    /**
     * Events are to be registered here.
     */
    override fun registerForEvents() {
        // Guarded by isRegistered, so repeated calls register the presenter only once.
        var eventBus = EventBus.getDefault()
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }

    }

    /**
     * Guarded the same way, so unregistering twice does no harm.
     */
    override fun unregisterForEvents() {
        var eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }


    /**
     * True only when the first location reports a quantity above 0. A null service or quantity, or
     * any exception such as get(0) on an empty location list, gives false.
     */
    private fun isNotNullInventoryObject(stthService: FulfillmentDetails.Service?): Boolean {
        try {
            return stthService?.locations?.get(0)?.inventory?.quantity?.let { it > 0 } ?: false
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Passes the view's gift choice on to the promo. Without a bogoPromo, nothing is recorded.
     */
    override fun onBOGOGiftSelected(isSelected: Boolean) {
        buyboxItemData?.bogoPromo?.setBOGOGiftSelected(isSelected)
    }

    override fun onBOGOGiftAdded(isAdded: Boolean) {
        buyboxItemData?.bogoPromo?.setBOGOGiftAdded(isAdded)
    }

}

package com.garbetor.graphpip.cards.buybox

import android.os.CountDownTimer
import android.text.SpannedString
import androidx.core.text.HtmlCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.extensions.formatAsPriceWithoutDollarSign
import com.garbetor.core.extensions.removeSpecialCharactersFromPrice
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.user.model.UserSession
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class BuyBoxPresenter(
    private val view: BuyBoxContract.View,
    private val analyticsLayer: PIPAnalyticsLayer?
) : BuyBoxContract.Presenter {

    private var priceMap: HashMap<String, String>? = null
    private var rebateDescription: String? = null
    private var countDownTimer: CountDownTimer? = null
    private var priceTypeForAnalytics: String? = null

    private var protectionPlanSku: String? = null
    private var protectionPlanPrice: Float? = null

    fun populatePriceView() {
        if (getBuyboxItemData()?.isBrio != true && getBuyboxItemData()?.isDiscontinued != true) {
            view.showPriceLayout()
            // Live-goods items with no per-unit price show a store-contact message instead of
            // prices. The early return also leaves priceMap unset.
            if (getBuyboxItemData()?.isLiveGood == true && StringUtils.isEmpty(getBuyboxItemData()?.priceMap?.get("KEY_PER_UNIT_PRICING"))) {
                getBuyboxItemData()?.storeId?.let { getView()?.showContactLocalStorePriceMessage(it) }
                return
            }
            val priceMap = getBuyboxItemData()?.priceMap
            this.priceMap = priceMap
            priceMap?.let { data ->
                var wasPrice = data["KEY_WAS_PRICING"]
                if (wasPrice == null) {
                    wasPrice = ""
                }
                if (wasPrice.isNotEmpty()) {
                    getView()?.setWasPrice(wasPrice)
                    // The price type is overwritten step by step, so the last matching branch
                    // wins. A special-buy price overrides the was-price type, and MAP pricing
                    // overrides both.
                    setPriceTypeForAnalytics("strike through")
                } else {
                    getView()?.hideWasPrice()
                    setPriceTypeForAnalytics("no strike through")
                }
                var specialBuyPrice = data["KEY_SPECIAL_BUY_PRICE"]
                if (specialBuyPrice == null) {
                    specialBuyPrice = ""
                }
                if (specialBuyPrice.isNotEmpty()) {
                    getView()?.setSpecialBuyPrice(specialBuyPrice)
                    setPriceTypeForAnalytics("multiple strike through")
                } else {
                    getView()?.hideSpecialBuyPrice()
                }
                var perUnitPricing = data["KEY_PER_UNIT_PRICING"]
                if (perUnitPricing == null) {
                    perUnitPricing = ""
                }
                if (perUnitPricing.isNotEmpty()) {
                    val uom = data["KEY_PER_UNIT_PRICE_UNIT"]
                    getView()?.setFinalPrice(perUnitPricing, uom.orEmpty())
                } else {
                    getView()?.hideFinalPrice()
                }
                var casePricing = data["KEY_CASE_PRICING"]
                if (casePricing == null) {
                    casePricing = ""
                }
                if (casePricing.isNotEmpty()) {
                    val uom = data["KEY_CASE_UNIT"]
                    getView()?.setCasePrice(casePricing, uom.orEmpty())
                } else {
                    getView()?.hideCasePrice()
                }
                var percentageOff = data["KEY_SAVE_PERCENTAGE"]
                if (percentageOff == null) {
                    percentageOff = ""
                }
                var dollarOff = data["KEY_DOLLAR_OFF"]
                if (dollarOff == null) {
                    dollarOff = ""
                }
                if (percentageOff.isNotEmpty() && dollarOff.isNotEmpty()) {
                    getView()?.showPercentageAndDollarOff(percentageOff, dollarOff)
                    // The validity label is skipped for SBOTD items, which use the countdown
                    // instead.
                    if (!isSBOTDItem()) {
                        updateValidity()
                    }
                } else if (percentageOff.isNotEmpty()) {
                    getView()?.showPercentageOff(percentageOff)
                    if (!isSBOTDItem()) {
                        updateValidity()
                    }
                } else {
                    getView()?.hidePercentageAndDollarOff()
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
                // Bulk pricing is hidden whenever any MAP flag is present, true or false.
                if (bulkPricing.isNotEmpty() && getBuyboxItemData()?.mapAboveOriginalPrice == null) {
                    getView()?.showBulkPrice(bulkPriceThrsldQty, bulkPricing, bulkPricingUnit)
                } else {
                    getView()?.hideBulkPrice()
                }
                if (getBuyboxItemData()?.preferredPriceFlag == true) {
                    getView()?.showPreferredPricingGroup()
                } else {
                    getView()?.hidePreferredPricingGroup()
                }
                if (getBuyboxItemData()?.isRebateAvailable == true) {
                    // A rebate replaces the percentage and dollar-off badge that may have been
                    // shown above.
                    getView()?.hidePercentageAndDollarOff()
                    getView()?.showRebateLayout()
                    if (getBuyboxItemData()?.rebatePrice.isNullOrEmpty()) {
                        getView()?.hideRebatePrice()
                    } else {
                        val rebatePrice = getBuyboxItemData()?.rebatePrice
                        rebatePrice?.let { getView()?.showRebatePrice(it) }
                    }
                    if (getBuyboxItemData()?.rebateDescription.isNullOrEmpty()) {
                        getView()?.hideRebateDescription()
                    } else {
                        val rebateDescription = getBuyboxItemData()?.rebateDescription
                        rebateDescription?.let { getView()?.showRebateDescription(it) }
                    }
                } else {
                    getView()?.hideRebateLayout()
                }
                val mapAbovePrice = getBuyboxItemData()?.mapAboveOriginalPrice
                if (mapAbovePrice != null) {
                    // The preferred-pricing flag suppresses both MAP displays, but the MAP
                    // analytics type is not set in that case either.
                    if (getBuyboxItemData()?.preferredPriceFlag != true) {
                        if (mapAbovePrice) {
                            getView()?.hideFinalPriceLayout()
                            getView()?.showMapPricingInfoMessageMapAboveOriginal()
                            setPriceTypeForAnalytics("MAP no strike through")
                        } else {
                            // The was price is shown struck through in place of the final price
                            getView()?.hideWasPrice()
                            val uom2 = data["KEY_PER_UNIT_PRICE_UNIT"]
                            // wasPrice is "" when absent, so this can show an empty struck-through
                            // price.
                            getView()?.setStrikeTrhuFinalPrice(wasPrice, uom2.orEmpty())
                            getView()?.hidePercentageAndDollarOff()
                            getView()?.showMapPricingInfoMessage()
                            setPriceTypeForAnalytics("MAP strike through")
                        }
                    }
                } else {
                    getView()?.hideMapPricing()
                }
                val isMapPricing = getBuyboxItemData()?.mapAboveOriginalPrice != null

                if (Environment.isFeatureActive("PLCC") && !UserSession.getInstance().isB2BorB2XUser) {
                    populatePlcc(perUnitPricing, isMapPricing)
                } else {
                    getView()?.hideFinancingPromotionLayout()
                }

                if (!isMapPricing) {
                    val promotionPricingType = getBuyboxItemData()?.promotionPricingType
                    // The info icon is added only for discount promotions without case pricing or
                    // a percentage-off badge.
                    if (promotionPricingType != null && promotionPricingType.contains("DISCOUNT") && casePricing.isEmpty() && percentageOff.isEmpty()) {
                        getView()?.setMoreInfoIconToFinalPrice()
                    }
                }
            }
            // A null priceMap hides the whole price layout that was shown a few lines earlier.
            if (priceMap == null) {
                getView()?.hidePriceLayout()
            }
            return
        }
        view.hidePriceLayout()
    }

    /**
     * This is the per-unit price times the entered quantity, with 0 used when the price is
     * missing. For example, "$12.50" and quantity "3" give 37.5. editTextQty must parse as an Int.
     */
    private fun getProdPrice(): Double {
        return (removeSpecialCharactersFromPrice(
            getBuyboxItemData()?.priceMap?.get("KEY_PER_UNIT_PRICING") ?: "0")
            ?: 0.0) * view.editTextQty.toInt()
    }

    override fun setCountDownTimer() {
        // Runs for 30 s, ticking every second. When it finishes, it either asks the view for a
        // fresh PIP request or restarts itself, so the countdown keeps going while the presenter
        // lives.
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
                    getView()?.makePIPRequest()
                } else {
                    setCountDownTimer()
                }
            }
        }.start()
    }

    fun showCount() {
        val presentTime = DateUtils.getCurrentCalendar()
        val sbotwStartTime = DateUtils.getCurrentCalendar()
        val sbotwEndTime = DateUtils.getCurrentCalendar()

        val simpleFormat = SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH)

        try {
            val sbotwEndDate = getBuyboxItemData()?.promotionPricingEndDate
            val sbotwStartDate = getBuyboxItemData()?.promotionPricingStartDate

            // If either date is missing or fails to parse, the start and end stay at the current
            // time. The window check in setTimer then fails for SBOTW items, and the error text is
            // shown.
            if (sbotwEndDate != null && sbotwStartDate != null) {
                simpleFormat.parse(sbotwEndDate)?.let { sbotwEndTime.time = it }
                simpleFormat.parse(sbotwStartDate)?.let { sbotwStartTime.time = it }
            }

        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // This is the same Calendar instance as sbotwEndTime, not a copy. The end time passed to
        // setTimer therefore also becomes 23:59:59 of the end day.
        val endOfDay = sbotwEndTime
        endOfDay.set(Calendar.HOUR_OF_DAY, 23)
        endOfDay.set(Calendar.MINUTE, 59)
        endOfDay.set(Calendar.SECOND, 59)

        // Remaining time until the end of the promotion's last day
        val diff = endOfDay.clone() as Calendar
        // Only the day-of-month is subtracted, and 1 is added back, so the "d" field of the result
        // counts the promotion's final day as day 1. Months are never subtracted, so this holds
        // only while the present day and the end date fall in the same month.
        diff.add(Calendar.DATE, -presentTime[Calendar.DATE] + 1)
        diff.add(Calendar.HOUR_OF_DAY, -presentTime[Calendar.HOUR_OF_DAY])
        diff.add(Calendar.MINUTE, -presentTime[Calendar.MINUTE])
        diff.add(Calendar.SECOND, -presentTime[Calendar.SECOND])
        setTimer(presentTime, diff, sbotwEndTime, sbotwStartTime)
    }

    private fun setTimer(
        nowCalendar: Calendar,
        timerCalendar: Calendar,
        endCalendar: Calendar,
        startCalendar: Calendar
    ) {
        // Both bounds are exclusive. For example, a start date that parses to today's midnight
        // makes the item valid only once the current time is past that instant.
        val currentTime = nowCalendar.after(startCalendar) && nowCalendar.before(endCalendar)

        if (currentTime || !isSBOTWItem()) {

            // On Sunday, and for every non-SBOTW item, the remaining time is shown as HH:mm:ss. On
            // other days it is shown as days, hours and minutes built from the "d:HH:mm" fields.
            // The timer's own time zone is applied so the fields are not shifted.
            if (nowCalendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || !isSBOTWItem()) {
                val simpleFormat = SimpleDateFormat("HH:mm:ss", Locale.US)
                simpleFormat.timeZone = timerCalendar.timeZone
                getView()?.setCounterTime(getEndsInString(simpleFormat.format(timerCalendar.time)))
            } else {
                val simpleFormat = SimpleDateFormat("d:HH:mm", Locale.US)
                simpleFormat.timeZone = timerCalendar.timeZone
                val arr =
                    simpleFormat.format(timerCalendar.time).split(":").toTypedArray()
                val countDown =
                    (getString(R.plurals.days_plurals, arr[0]) + " " +
                            getString(R.plurals.hours_plurals, arr[1]) + " " +
                            getString(R.plurals.min_plurals, arr[2]))
                getView()?.setCounterTime(getEndsInString(countDown))
            }
        } else {
            getView()?.setCounterTime(
                SpannedString.valueOf(getString(R.string.error_date_time))
            )
        }
    }

    private fun getEndsInString(time: String) = HtmlCompat.fromHtml(
        java.lang.String.format(getString(R.string.special_buy_ends_in), time),
        HtmlCompat.FROM_HTML_MODE_LEGACY
    )

    private fun getString(resId: Int): String {
        return THDApplication.getInstance().resources.getString(resId)
    }

    /**
     * quantityString must be a decimal integer, such as "05" from the formatted fields. It picks
     * the plural form and is also substituted into the text as-is, leading zero included.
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
        analyticsLayer?.setProductID(getBuyboxItemData()?.itemId)
        analyticsLayer?.setProdPrice(getProdPrice().toString())
        analyticsLayer?.setProductFulfillment(productFulfillment)
        analyticsLayer?.setPriceType(priceTypeForAnalytics)
        analyticsLayer?.setProdUnits(view.editTextQty)
        // This location is used as the default when the caller supplies none.
        analyticsLayer?.setCartAddLocation(cartAddLocation ?: "pip>n/a>buybelt>n/a>atc>n/a")

        analyticsLayer?.setProtectionPlanSku(protectionPlanSku)
        // An absent protection plan price is reported as an empty string rather than null.
        analyticsLayer?.setHdppPrice(protectionPlanPrice?.let { formatAsPriceWithoutDollarSign(it) }
            ?: "")
        analyticsLayer?.trackEvent("cart add")
    }

    private fun setCartAnalyticsForAppliance(
        productFulfillment: String?,
        cartAddLocation: String?
    ) {
        analyticsLayer?.setProductID(getBuyboxItemData()?.itemId)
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

    private fun updateValidity() {
        if (getBuyboxItemData()?.promotionPricingType == "DISCOUNT" &&
            StringUtils.isNotEmpty(getBuyboxItemData()?.promotionPricingStartDate)
        ) {
            // The end date is normalised from MM/dd/yyyy to M/d/yyyy, and a day is added so the
            // promotion covers its whole last day. The result is then measured in hours from the
            // current EST time.
            val hours = DateUtils.getHoursFromCurrentEST(
                DateUtils.addADayMillis(
                    DateUtils.parseDateWithGivenFormat(
                        "M/d/yyyy",
                        DateUtils.formatDate(
                            getBuyboxItemData()?.promotionPricingEndDate,
                            "MM/dd/yyyy",
                            "M/d/yyyy"
                        )
                    )
                )
            )
            // More than 48 h left, or already expired, hides the validity. More than 24 h shows
            // "tomorrow", and anything else shows "today". For example, 30 h gives "tomorrow".
            if (hours > 48 || 0f > hours) {
                view.hidePromotionValidity()
            } else if (hours > 24) {
                view.showPromotionValidityTomorrow()
            } else {
                view.showPromotionValidityToday()
            }
        }
    }

    override fun onSavePercentageClick() {
        // A was price or a special-buy price means the badge links to the validity info. Otherwise
        // it opens the price details.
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
        priceMap?.let { getView()?.onPriceDetailsClick(it) }
    }
}

package com.garbetor.graphpip.cards.buybox

import android.text.SpannableString
import com.garbetor.Environment
import com.garbetor.core.events.PIPMSBTrackerCartItemsEvent
import com.garbetor.core.events.PIPMSBTrackerUpdateEvent
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.l
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.user.model.UserSession
import java.net.URLEncoder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class BuyBoxPresenter(private val view: BuyBoxContract.View) : BuyBoxContract.Presenter {

    private var priceMap: HashMap<String, String>? = null

    private var rebateDescription: String? = null
    var isNonAppliancePromoActive: Boolean = false
    var isAppliancePromoActive: Boolean = false
    var isDefaultPromotionActive: Boolean = false

    var promotionStartDate: String? = null
    var promotionEndDate: String? = null
    var promotionType: String? = null
    var promotionLength: String? = null
    var promotionUrl: String? = null
    var promotionOffer: String? = null
    private var plccTypeForAnalytics: String? = null

    private var currentCartData: Map<String, ArrayList<MSBItemModel>>? = null

    override fun onValidThroughClick() {
        view.launchPIPPricingInfo(getBuyboxItemData(), isSBOTDItem)
    }

    override fun onRebateClick() {
        if (rebateDescription != null) {
            getPriceMap()?.let { priceMap ->
                getView().onInstantRebateDetailsClick(priceMap, rebateDescription as String)
            }
        }
    }

    /**
     * Picks a financing promotion for the per-unit price and shows it. Lookup order is appliance,
     * then non-appliance, then regular, then default; each step falls through to the next when
     * nothing matches. Discontinued items and items with map pricing skip to the default
     * promotion.
     */
    private fun populatePlcc(perUnitPricing: String, hasMapPricing: Boolean) {

        if (StringUtils.isEmpty(perUnitPricing)) {
            return
        }

        // Strips dollar signs and commas before parsing, e.g. "$1,299.00" becomes "1299.00", which
        // parses to 1299.0. Any other non-numeric text makes parseFloat throw
        // NumberFormatException.
        val productPriceWithoutComma = perUnitPricing.replace("[$,]".toRegex(), "")

        val totalproductPrice = java.lang.Float.parseFloat(productPriceWithoutComma)

        // Discontinued items and items with map pricing never get a price-range promotion, only
        // the default one.
        if ((getBuyboxItemData().isDiscontinued) || hasMapPricing) {
            getDefaultPromotionDetails(perUnitPricing)
        } else {
            if (getBuyboxItemData().isAppliance) {
                getAppliancePromotionDetails(perUnitPricing,totalproductPrice)
            } else {
                getNonAppliancePromotionDetails(perUnitPricing,totalproductPrice)
            }

        }

    }

    /**
     * Dates, type, length, offer and URL are stored in presenter fields, so the later fallback
     * steps see whatever this step has already set.
     */
    private fun getAppliancePromotionDetails(perUnitPricing: String, totalproductPrice: Float) {


        val promotionsData = ApplicationConfig.getInstance().appConfigData.plccPromotionResponse
        // Every response entry must have a non-null appliancePromotion list; the !! throws
        // NullPointerException otherwise.
        promotionsData.iterator().forEach { promotionsData
            ->
            val appliancePromotions = promotionsData.appliancePromotion!!
            val innerIterator = appliancePromotions.iterator()
            for (innerPromotions in innerIterator) {
                // Date, type and start and end dates are stored as soon as a promotion is in its
                // date window, before any price range is checked.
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
                            // Both bounds are inclusive, and a range with a missing bound never
                            // matches.
                            if (minPrice != null && maxPrice != null && totalproductPrice >= minPrice && totalproductPrice <= maxPrice) {
                                promotionLength = it.length
                                promotionOffer = it.offer
                                // For a signed-in B2C user with EnableSCTP on, the link is built
                                // from sctpUrl with the UTF-8-encoded canonical product URL as the
                                // "producturl" query value. Otherwise the plain url is used.
                                promotionUrl = if (Environment.isFeatureActive("EnableSCTP") &&
                                    UserSession.getInstance().isB2CUser() &&
                                    UserSession.getInstance().hasUserSignedIn()) {
                                    val productURL = URLEncoder.encode(getBuyboxItemData().getCanonicalUrl(), "UTF-8")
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
                        // This leaves only the current inner list; the outer forEach still visits
                        // the remaining response entries.
                        break
                    }
                }
            }
        }
        // Falls back to the non-appliance lookup when no appliance range fitted the price.
        if (promotionStartDate != null && promotionEndDate != null && isAppliancePromoActive) {
            setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
        } else {
            getNonAppliancePromotionDetails(perUnitPricing,totalproductPrice)
        }
    }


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
                                        val productURL = URLEncoder.encode(getBuyboxItemData().getCanonicalUrl(), "UTF-8")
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
        // Unlike the appliance step, this step also requires a non-null offer before it shows the
        // promotion.
        if (promotionStartDate != null && promotionEndDate != null && promotionOffer != null && isNonAppliancePromoActive) {
            setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
        } else {
            getRegularPromotionDetails(perUnitPricing,totalproductPrice)
        }
    }


    /**
     * This step sets only length, offer and URL. Start date, end date and type keep the values
     * left by the earlier steps.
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
                                        val productURL = URLEncoder.encode(getBuyboxItemData().getCanonicalUrl(), "UTF-8")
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

        // When nothing matches here, the default promotion is the last fallback.
        if (isMatchFound) {
            setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
        } else {
            getDefaultPromotionDetails(perUnitPricing)
        }
    }


    /**
     * setFinancingDetails is always called at the end, even if no default promotion is in its date
     * window. In that case it shows whatever the fields already hold.
     */
    private fun getDefaultPromotionDetails(perUnitPricing: String) {
        val plccPromotionResponse = ApplicationConfig.getInstance().appConfigData.plccPromotionResponse

        plccPromotionResponse.iterator().forEach { defaultPromo
            ->
            val appliancePromotions = defaultPromo.defaultPromotion
            if(appliancePromotions != null) {
                for (innerPromotions in appliancePromotions) {
                    val promotionDetails = innerPromotions.promotionDetails
                    // A null details list, or a promotion outside its dates, is skipped. An empty
                    // details list is also skipped, because firstOrNull yields null.
                    if (promotionDetails != null && checkDateInBetween(innerPromotions.startDate, innerPromotions.endDate)) {
                        // The default promotion uses only its first details entry
                        promotionDetails.firstOrNull()?.let {

                            promotionLength = it.length
                            promotionOffer = it.offer
                            promotionUrl = if (Environment.isFeatureActive("EnableSCTP") &&
                                UserSession.getInstance().isB2CUser() &&
                                UserSession.getInstance().hasUserSignedIn()) {
                                val productURL = URLEncoder.encode(getBuyboxItemData().getCanonicalUrl(), "UTF-8")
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

        setFinancingDetails(perUnitPricing, promotionLength, promotionUrl, promotionOffer, promotionStartDate, promotionEndDate, promotionType)
    }

    /**
     * True only when the current time is strictly after the start date and strictly before the end
     * date. Dates use the MM/dd/yyyy format and parse to midnight, so a promotion ends as its end
     * day begins. A missing or unparseable date gives false.
     */
    private fun checkDateInBetween(fromDateString: String?, toDateString: String?): Boolean {
        try {
            // A new formatter is created on every call.
            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            if (fromDateString != null && toDateString != null) {
                val fromdate = sdf.parse(fromDateString)
                val toDate = sdf.parse(toDateString)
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
     * Renders the financing row and shows one of two layouts.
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
        // A null or "0" length means there is no monthly estimate. Only the offer text is shown,
        // and the row is neither clickable nor enabled.
        if (promotionLength == null || promotionLength == "0") {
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
            // The length must parse as a number here, or parseFloat throws.
            val productPriceWithoutComma = perUnitPricing.replace("[$,]".toRegex(), "")

            var price = java.lang.Float.parseFloat(productPriceWithoutComma)
            val length = java.lang.Float.parseFloat(promotionLength)

            var monthlyPay = (price / length).toDouble()

            // The monthly payment is rounded up to a whole dollar. For example, 1299 / 24 = 54.125
            // becomes 55, which is shown as "$55.00".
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
            // "$yPrice" in the offer is replaced with the per-unit price before the HTML is
            // converted to text.
            financingMessageTextWithLink.append(StringUtils.fromHtml(promotionOffer?.replace("\$yPrice", perUnitPricing)))
            // The "^" marker is appended after two spaces. Its index is passed to the view as the
            // position of the info icon.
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

        // The web page is launched only when a URL was found. isPlccPromoAvailable tells the view
        // which layout was used.
        if (promotionUrl != null) {
            getView().launchPromotionWebPage(isPlccPromoAvailable, promotionUrl)
        }
        // The bottom tray receives a null message text on the no-estimate path.
        view.launchFinancingDetailsBottomTray(financingMessageText, promotionLength, perUnitPricing, promotionStartDate, promotionEndDate, promotionType)
    }

    /**
     * Requests cart items tagged with this presenter's hashCode, so the reply can be matched up
     * later.
     */
    fun onEventMainThread(event: PIPMSBTrackerUpdateEvent?) {
        if (Environment.isFeatureActive("EnableMSBPromotions") && getBuyboxItemData().isMSBAvailable) {
            view.fetchCartItems(hashCode())
        }
    }

    fun onEventMainThread(event: PIPMSBTrackerCartItemsEvent) {
        event.let {
            // Replies meant for another presenter instance are ignored.
            if(hashCode() != it.hashcode){return}
            // The cast is unchecked. A map of another shape fails only when its entries are used.
            currentCartData = it.cartItemData as Map<String, ArrayList<MSBItemModel>>

            //Add BOGO functionality
            if (Environment.isFeatureActive("EnableBOGO") && getBuyboxItemData().bogoPromo?.experienceTag == "BOGO")
                // The BOGO check needs a HashMap here, so any other Map implementation throws
                // ClassCastException.
                checkBOGOStatus(getBuyboxItemData(), it.cartItemData as HashMap<String, ArrayList<MSBItemModel>>)
            else {
                //Add Bulk pricing functionality
                populateMultiSkuBulkView()
            }
        }
    }


}

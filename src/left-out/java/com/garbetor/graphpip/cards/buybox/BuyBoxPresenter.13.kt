package com.garbetor.graphpip.cards.buybox

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.fennorix.fragment.FulfillmentDetails
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.data.ShippingOptionsUpdateEvent
import com.garbetor.pip.events.PIPInstantCheckoutCallbackEvent
import com.garbetor.pip.events.UserCreatedEvent
import com.garbetor.pip.events.WatcherCreatedEvent
import com.garbetor.pip.network.CreateUserResponse
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.util.Locale

class BuyBoxPresenter : BuyBoxContract.Presenter {

    private var analyticsLayer: PIPAnalyticsLayer? = null
    private lateinit var view: BuyBoxContract.View

    private var bodfsDeliveryZipCode: String? = null

    private var applianceAvailabilityStatus: String? = null
    private var bopisAvailabilityStatus: Boolean = false
    private var sthAvailabilityStatus: Boolean = false
    private var bossAvailabilityStatus: Boolean = false
    private var bodfsAvailabilityStatus: String? = null
    private var plccTypeForAnalytics: String? = null
    private var priceTypeForAnalytics: String? = null
    private var estimatedShippingDay: String? = null
    private var protectionPlanSku: String? = null

    fun onEventMainThread(event: UserCreatedEvent) {
        // Events arrive on the default EventBus for every registered presenter, so the event only
        // applies here when its hashcode matches the one this presenter sent with its request.
        if (this.hashCode() != event.hashcode) {
            return
        }
        var response: CreateUserResponse? = event.createUserResponse
        // Both 200 and 201 count as a created user. Any other status, or a null response, ends the
        // flow by hiding the progress indicator that was shown for it.
        if (null != response && (response.status == 200 || response.status == 201)) {
            // The watcher request carries this presenter's hashCode, so the WatcherCreatedEvent
            // that follows can be matched back to it.
            PIPNetworkUtils.makeCreateWatcherRequest(
                buyboxItemData.itemId, buyboxItemData.webUrl, response!!.item.id,
                this.hashCode()
            )
        } else {
            // User creation failed.
            view.hideActivityProgress()
        }
    }

    fun onEventMainThread(event: WatcherCreatedEvent) {
        if (this.hashCode() != event.hashcode) {
            return
        }
        view.hideActivityProgress()
    }

    fun onEventMainThread(shippingOptionsUpdateEvent: ShippingOptionsUpdateEvent) {
        // Shipping updates are broadcast by item, so an update for a different item must not
        // change this card's fulfillment data.
        if (shippingOptionsUpdateEvent.itemId != buyboxItemData.itemId) {
            return
        }
        view.showActivityProgress()
        var shippingList = shippingOptionsUpdateEvent.shippingList
        bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
        PIPHelperUtils.setDeliveryOptionChanged(true)

        // Both flags are cleared first so that a type missing from the new shipping list turns
        // that option off and does not keep a stale true.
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
        // The BODFS layout is rebuilt even when no express option came back, so passing false
        // hides it.
        populateBBTBODFSLayout(buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS == true)

        /**
         * Validate zipcode only after populating STH ETA from dynamic ETA API.
         * */
        validateSTHZip()
        view.hideActivityProgress()
    }

    override fun populateInstantCheckout() {
        var isSTHEnabled = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false

        // Both feature flags, a signed-in B2C session and STH fulfillment are all needed. If any
        // one fails, the layout is hidden and the details request is never made.
        if (Environment.isFeatureActive("EnablePIPInstantCheckout") &&
            Environment.isFeatureActive("InstantCheckout") &&
            UserSession.getInstance().hasUserSignedIn() &&
            UserSession.getInstance().isB2CUser &&
            isSTHEnabled
        ) {
            // The hashCode goes with the request so that the PIPInstantCheckoutCallbackEvent can
            // be filtered in onEventMainThread.
            view.fetchInstantCheckoutDetails(this.hashCode())
            if( null != analyticsLayer ) {
                analyticsLayer!!.setInstantCheckoutEligible(true)
            }
        } else {
            view.hideInstantCheckoutLayout()
        }
    }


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

                // The styled details are only shown when zip, brand and last 4 digits are all
                // present and the zip is valid. Otherwise the view is left as it is, with no
                // fallback call.
                if (zipCode != null && cardBrand != null && last4 != null && PIPUtils.isValidDeliveryZIPCode(
                        zipCode
                    )
                ) {
                    val instCheckZipcode = THDApplication.getInstance().getString(R.string.instant_checkout_delivery_zipcode, zipCode)
                    // For example, brand "VISA" and last4 "1234" give " VISA: **1234". The leading
                    // space separates it from the zip text that is appended before it.
                    val instantCheckoutDetails = " " + cardBrand + ": **" + last4
                    val builder = SpannableStringBuilder()

                    val instCheckZipcodeSS = SpannableString(instCheckZipcode)
                    // Only the zip substring inside the localized string is coloured. indexOf
                    // finds the first place it occurs, so the span assumes the zip appears in the
                    // formatted text.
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
            // On failure, the update action is offered only when an update was requested and
            // checkout is already enabled. Every other failure falls back to the turn-on prompt.
            if (event.updateInstantCheckout && event.isInstantCheckoutEnabled) {
                view.updateInstantCheckout()
            } else {
                view.setTurnOnInstantCheckout()
            }
        }
    }

    override fun onInstantCheckoutButtonClick() {
        var itemId = buyboxItemData.itemId
        var intQuantity = intQuantity
        var protectionPlanSku = this.protectionPlanSku
        // The current time in milliseconds is passed as timeSpan, so every click launches with its
        // own value.
        var timeSpan = System.currentTimeMillis()
        view.launchOrderReviewPage(itemId, intQuantity, protectionPlanSku,timeSpan)
    }

    private fun setAnalytics() {
        var fulfillmentOptions = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions
        var omniAvailibilityStatus = ""
        var omniAvailabilityOptions = ""

        if (fulfillmentOptions?.isSTH == true || fulfillmentOptions?.isBOSS == true) {
            // STH and BOSS share one "online" token, which is true if either of them is available.
            omniAvailibilityStatus = if (sthAvailabilityStatus || bossAvailabilityStatus) {
                "online true"
            } else {
                "online false"
            }
        }

        if (fulfillmentOptions?.isBOPIS == true) {
            omniAvailibilityStatus += if (bopisAvailabilityStatus) {
                // Tokens are joined with " | ", and the separator is left out for the first one.
                // For example, online true plus bopis false gives "online true | bopis false".
                if (StringUtils.isEmpty(omniAvailibilityStatus)) "bopis true" else " | bopis true"
            } else {
                if (StringUtils.isEmpty(omniAvailibilityStatus)) "bopis false" else " | bopis false"
            }
        }

        // A BODFS status other than SUCCESS or FAILURE adds no token.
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

        // For appliances the whole status is replaced by the appliance token, or by "" when that
        // status is empty or unrecognised. Any online, bopis or bodfs tokens built above are
        // thrown away.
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

        // BODFS is listed as an option only when STH is off, so the two never appear together in
        // the eligibility string.
        if (fulfillmentOptions?.isSTH != true && fulfillmentOptions?.isBODFS == true) {
            omniAvailabilityOptions += if (StringUtils.isEmpty(omniAvailabilityOptions)) "bodfs" else " | bodfs"
        }

        AnalyticsModel.prodFulfillEligibility = omniAvailabilityOptions
        analyticsLayer?.setEstimatedShippingDay(estimatedShippingDay)
        analyticsLayer?.setPriceType(priceTypeForAnalytics)

        var fulFillmentOptionsTag = try {
            if (!buyboxItemData.isAppliance) {
                // The branch order matters. A delivery option combined with a store option reports
                // "shared" before "online only" is checked. Appliances always report "".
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
            // If the tag calculation throws, the error is only logged and the tag becomes "", so
            // analytics still get sent.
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
        var eventBus = EventBus.getDefault()
        // Registering is guarded because EventBus rejects a second registration of the same
        // subscriber. The guard makes repeated calls harmless.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }

    }

    override fun unregisterForEvents() {
        var eventBus = EventBus.getDefault()
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }


    private fun isNotNullInventoryObject(stthService: FulfillmentDetails.Service?): Boolean {
        try {
            // Only the first location's inventory is checked. An empty list makes get(0) throw,
            // which is caught and treated as no inventory. A missing quantity, or a quantity of
            // zero or less, gives false.
            return stthService?.locations?.get(0)?.inventory?.quantity?.let { it > 0 } ?: false
        } catch (e: Exception) {
        }
        return false
    }

    override fun onBOGOGiftSelected(isSelected: Boolean) {
        buyboxItemData?.bogoPromo?.setBOGOGiftSelected(isSelected)
    }

    override fun onBOGOGiftAdded(isAdded: Boolean) {
        buyboxItemData?.bogoPromo?.setBOGOGiftAdded(isAdded)
    }

}

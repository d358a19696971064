package com.garbetor.graphpip.cards.buybox

import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.events.AddToCartReceivedEvent
import com.garbetor.core.events.ApplianceCheckAvailabilityResponseEvent
import com.garbetor.core.events.BOGOStatusEvent
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.cookies.CookieUtils
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.pip.events.ZipAddressCallbackEvent
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.utils.PIPUtils

class BuyBoxPresenter(view: BuyBoxContract.View, private val analyticsLayer: PIPAnalyticsLayer?) : BuyBoxContract.Presenter {

    private val view: BuyBoxContract.View = view
    private var bodfsDeliveryZipCode: String? = null
    private var applianceDeliveryZipCode: String? = null
    private var applianceAvailabilityStatus: String? = null
    private var fulFillmentOptionsForBOGO: String? = null

    fun onEventMainThread(event: BOGOStatusEvent) {
        if (buyboxItemData.bogoPromo?.itemList?.size == 1 && buyboxItemData.bogoPromo?.subExperienceTag == "buyOneGetOne") {
            view.updateBogoGiftCardStatus(true)
        } else {
            view.updateBogoMultiGiftCardStatus(buyboxItemData.bogoPromo)
        }
    }

    fun onEventMainThread(event: AddToCartReceivedEvent) {
        checkIfBOGOAdded(event)
        // Add-to-cart results are broadcast to every presenter, so the BOGO bookkeeping runs first
        // for every event; only the presenter whose hashCode sent the request goes on to update
        // its own view.
        if (hashCode() != event.hashcode) return
        if (event.addToCartData != null && event.addToCartData.status != null) {
            AppLogger.i(BuyBoxPresenter::class.java.simpleName,
                    "== AddToCartReceivedEvent received ==" +
                            event.addToCartData.status)
            if (event.addToCartData.status.equals("SUCCESS", ignoreCase = true)) {
                if (fulFillmentOptionsForBOGO != null) {
                    // The stored BOGO fulfillment choice is used once, after the anchor item is
                    // added successfully, and then cleared so a later add-to-cart does not add the
                    // gift again.
                    addBOGOGiftToCartIfSelected(fulFillmentOptionsForBOGO!!)
                    setFulFillmentOptionsForBOGO(null)
                }
                // With "ATCRec" active, no success toast is shown here; a recommendations call is
                // made further down instead.
                if (!Environment.isFeatureActive("ATCRec")) {
                    view.showATCCustomErrorToast("Product added to Cart")
                }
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
                // An AUTH_ERR_103 error id sends the user to the logon failure flow after the
                // error toast is shown.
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


    private fun checkIfBOGOAdded(event: AddToCartReceivedEvent) {
        if (Environment.isFeatureActive("EnableBOGO")) {
            // Nothing is tracked unless the promo's experience tag is "BOGO" and the add-to-cart
            // succeeded.
            when (buyboxItemData.bogoPromo?.experienceTag == "BOGO") {
                false -> return
            }
            when ((event.addToCartData != null && event.addToCartData.status != null && event.addToCartData.status
                    .equals("SUCCESS", ignoreCase = true))) {
                false -> return
            }

            // The flags only ever become true here, so adding the anchor and the gift in separate
            // requests still ends with both set.
            when (event.itemModelMap != null && event.itemModelMap.containsKey(buyboxItemData.bogoPromo?.anchorSkuId)) {
                true -> buyboxItemData.bogoPromo?.isAnchorSkuAdded = true
            }

            when (event.itemModelMap != null && event.itemModelMap.containsKey(buyboxItemData.bogoPromo?.giftId)) {
                true -> buyboxItemData.bogoPromo?.isBOGOGiftAdded = true
            }

            // When both the anchor and the gift are in the cart, the status event goes out and no
            // gift search is needed.
            if (buyboxItemData.bogoPromo?.isBOGOGiftAdded == true && buyboxItemData.bogoPromo?.isAnchorSkuAdded == true) {
                sendBogoStatusEvent()
                return
            }

            if ((buyboxItemData.bogoPromo?.isAnchorSkuAdded != true)) {
                return
            }

            // Searching the gift list only happens when the promo offers more than one gift; the
            // first listed item found in the cart becomes the chosen gift, and its line item id
            // and image are copied from the cart entry.
            when ((buyboxItemData.bogoPromo?.itemList?.size ?: 0) > 1) {
                false -> return
            }
            when (buyboxItemData.bogoPromo != null && buyboxItemData.bogoPromo?.itemList != null) {
                false -> return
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

    override fun onAddToCartClickFromBuyBelt() {
        buyBoxCommonAddToCartButtonClicked(-1, false)
    }

    private fun populateBBTExcludeShipState() {
        // The alert shows only when the item is sold online and the excluded state list is not
        // empty.
        if (buyboxItemData.excludedShipStates != null && buyboxItemData.excludedShipStates!!.length > 0 && buyboxItemData.onlineStoreStatus) {
            view.updateAlertMessageVisibility(true)

            // When home delivery and store pickup exclude the same states, one combined message
            // replaces the two separate ones. For example "AK,HI" is shown as "AK, HI".
            if (buyboxItemData.bossExcludedShipStates != null && buyboxItemData.bossExcludedShipStates == buyboxItemData.excludedShipStates) {
                view.updateAlertMessage3Visibility(true)
                view.updateAlertMessage1Visibility(false)
                view.updateAlertMessage2Visibility(false)

                if (buyboxItemData.excludedShipStates != null)
                    view.setExcludedShipStatesHomeAndStoreMsg(buyboxItemData.excludedShipStates!!.replace(",".toRegex(),
                            ", "))
            } else {
                view.updateAlertMessage3Visibility(false)
                view.updateAlertMessage1Visibility(true)
                view.updateAlertMessage2Visibility(true)

                if (buyboxItemData.excludedShipStates != null) {
                    view.setExcludedShipStatesHomeMsg(buyboxItemData.excludedShipStates!!.replace(",".toRegex(),
                            ", "))
                    // If no store-pickup exclusions exist, the first alert message is hidden and
                    // only the home-delivery message stays.
                    if (buyboxItemData.bossExcludedShipStates != null) {
                        view.setExcludedShipStatesStoreMsg(buyboxItemData.bossExcludedShipStates!!)
                    } else
                        view.updateAlertMessage1Visibility(false)
                }
            }
        } else
            view.updateAlertMessageVisibility(false)
    }

    fun onEventMainThread(event: ApplianceCheckAvailabilityResponseEvent) {
        if (hashCode() != event.hashcode) return
        view.hideActivityProgress()

        // A BACK_ORDERED status wins even when a date is present; the date is shown as "MMM. d,
        // yyyy", so "2024-03-05" becomes "Mar. 5, 2024". The other branch adds the weekday.
        if (event.status != null && event.status.contains("BACK_ORDERED")) {
            val backorderDate = DateUtils.formatDate(event.earliestAvailabilityDate, "yyyy-MM-dd",
                    "MMM. d, yyyy")
            applianceAvailabilityStatus = "SUCCESS"
            // The zip code is read from the view when the request is made; if it is null, the
            // status is still recorded but nothing is shown.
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

    private fun setApplianceCheckAvailabilityAnalytics(event: ApplianceCheckAvailabilityResponseEvent) {
        analyticsLayer?.setProductID(buyboxItemData.itemId)
        analyticsLayer?.setZipcode(applianceDeliveryZipCode)
        // The date is turned back into the same "yyyy-MM-dd" pattern and used as both the start
        // and the end date.
        val backorderDate = DateUtils.formatDate(event.earliestAvailabilityDate, "yyyy-MM-dd",
                "yyyy-MM-dd")
        if (event.status != null && event.status.contains("OOS_ETA_UNAVAILABLE")) {
            analyticsLayer?.setAvailabilityStatus("oos")
        }
        analyticsLayer?.setStartdate(backorderDate)
        analyticsLayer?.setEnddate(backorderDate)
        analyticsLayer?.trackEvent("appliance check availability")
    }

    override fun checkApplianceAvailability() {

        applianceDeliveryZipCode = view.applianceZipCode

        // An invalid zip code sends no request and does not overwrite the saved zip preference or
        // cookie.
        if (PIPUtils.isValidDeliveryZIPCode(applianceDeliveryZipCode)) {
            view.hideApplianceErrorMsg()
            view.setApplianceZipCodeGrey()
            view.hideKeyboard()
            view.showActivityProgress()
            PIPNetworkUtils.makeWebRequestToCheckApplianceAvailability(buyboxItemData.itemId,
                    applianceDeliveryZipCode, hashCode())
            // The entered zip code is saved under RECENT_BODFS_ZIP and in the ETA cookie so later
            // delivery checks use it.
            SharedPrefUtils.addPreference("RECENT_BODFS_ZIP", applianceDeliveryZipCode)
            CookieUtils.updateBodfsDETAZipCookie(applianceDeliveryZipCode)
        } else {
            view.hideKeyboard()
            view.showValidZipcodeError()
        }
    }

    private fun validateSTHZip() {
        // A missing STH flag counts as false.
        val sth = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false
        if (buyboxItemData.excludedShipStates != null) {
            val sthState = PIPBuyBoxUtilsNew.getSTHState() ?: ""
            // If the saved ship-to-home state is one of the excluded states, the layout is shown
            // as excluded and no network call is made.
            if (sthState.isNotEmpty() && buyboxItemData.excludedShipStates!!.contains(sthState)) {
                populateBBTSTHLayout(false, PIPBuyBoxUtilsNew.getSTHState(), true)
            } else {
                // If the saved zip or state is missing, or the zip differs from the dynamic ETA
                // zip, the address is looked up again. The reply comes back as a
                // ZipAddressCallbackEvent.
                if (PIPBuyBoxUtilsNew.getSTHZipCode() == null || PIPBuyBoxUtilsNew.getSTHState() == null
                        || (!(PIPUtils.getDynamicETAZipCode().equals(PIPBuyBoxUtilsNew.getSTHZipCode(), ignoreCase = true)))) {
                    bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
                    PIPNetworkUtils.makeWebCallWithZip(bodfsDeliveryZipCode, hashCode())

                } else {
                    populateBBTSTHLayout(sth, PIPBuyBoxUtilsNew.getSTHState(), false)
                }

            }
        } else {
            // Items with no excluded states clear the saved excluded flag.
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", false)
            populateBBTSTHLayout(sth, PIPBuyBoxUtilsNew.getSTHState(), false)
        }
    }

    fun onEventMainThread(event: ZipAddressCallbackEvent) {
        // The state is saved only on success; validateSTHZip runs either way so the layout is
        // always refreshed. A failed lookup can send the same request again.
        if (hashCode() != event.hashcode) return
        if (event.isSuccess) {
            SharedPrefUtils.addPreference("RECENT_STH_ZIP", event.zipCode)
            SharedPrefUtils.addPreference("RECENT_STH_STATE", event.state)
            SharedPrefUtils.addPreference("RECENT_STH_EXCLUDED", event.isExcludedState)
        }
        validateSTHZip()
    }
}

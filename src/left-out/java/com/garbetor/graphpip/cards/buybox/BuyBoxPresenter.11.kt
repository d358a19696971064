package com.garbetor.graphpip.cards.buybox

import android.text.TextUtils
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.events.BOGOStatusEvent
import com.garbetor.core.extensions.removeSpecialCharactersFromPrice
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.pip.events.PIPOptInCallbackEvent
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.cart.network.AddToCartWebInterface
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus

class BuyBoxPresenter(val view: BuyBoxContract.View, private val analyticsLayer: PIPAnalyticsLayer?) : BuyBoxContract.Presenter {
    private var fulFillmentOptionsForBOGO: String? = null
    private var strSelectedBoxTile: String? = null
    private var isBopisActive: Boolean = false
    private var isBossActive: Boolean = false
    private var isEXPActive: Boolean = false
    private var isSTHActive: Boolean = false
    private var protectionPlanSku: String? = null
    private var priceMap: HashMap<String, String>? = null

    private fun populateBBTOOSLayout() {
        if (UserSession.getInstance().hasUserSignedIn()) {
            if (!TextUtils.isEmpty(UserSession.getInstance().userDetails.emailId)) {
                view.setOOSEmailId(UserSession.getInstance().userDetails.emailId)
            }
        }
        view.showOOSEmailId()
        view.showOOSNotifyMe()

        analyticsLayer?.setSTHOOS(true)

        // Availability-type messages are set only when no fulfillment option is active. Otherwise
        // the email and notify fields shown above stay in place with no store message.
        if (!isSTHActive && !isBopisActive && !isBossActive && !isEXPActive) {
            if (buyboxItemData.allFulfillmentOptions?.availabilityType?.type.equals("Online", ignoreCase = true)) {
                view.hideOOSStoreChange()
                view.hideOOSAlertImgVw2()
                view.hideOOSMsg2()
            } else if (buyboxItemData.allFulfillmentOptions?.availabilityType?.type.equals("Shared", ignoreCase = true)) {
                view.showOOSStoreChange()
                view.showOOSAlertImgVw2()
                view.showOOSMsg2()
                var isBopisSelectedAndSearchAllStores: Boolean = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS_Nearby ?: false
                if (isBopisSelectedAndSearchAllStores) {
                    view.setOOSMsg1(String.format(THDApplication.getInstance().resources
                            .getString(com.garbetor.R.string.bbt_item_oos_msg_all_stores)))
                } else {
                    view.setOOSMsg1(String.format(THDApplication.getInstance().resources
                            .getString(com.garbetor.R.string.bbt_item_oos_msg), buyboxItemData.storeName))
                }
            } else {
                // For any type other than online or shared, the email and notify controls shown
                // above are hidden again, so no stock alert can be requested.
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

    override fun onDeliveryOptionsClick() {
        val productId = buyboxItemData.itemId ?: return
        val isBODFSItem = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS ?: false
        val qty: String = view.qty
        // The per-unit price is stripped of special characters before it is passed on. When the
        // price is missing or the stripped result is null, "0.0" is sent.
        val perSqftPrice = removeSpecialCharactersFromPrice(buyboxItemData.priceMap?.get("KEY_PER_UNIT_PRICING") ?: "")?.toString() ?: "0.0"

        //TRACK REQUEST ID
        view.launchPIPChangeZip("fromdeliveryoptions", isBODFSItem, qty, perSqftPrice,
                productId, buyboxItemData.category ?: "", buyboxItemData.subCategory ?: "", hashCode())
    }

    override fun onChangeZip() {
        val productId = buyboxItemData.itemId ?: return
        val isBODFSItem = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS ?: false
        val qty: String = view.qty
        val perSqftPrice = removeSpecialCharactersFromPrice(buyboxItemData.priceMap?.get("KEY_PER_UNIT_PRICING") ?: "")?.toString() ?: "0.0"

        //TRACK REQUEST ID
        view.launchPIPChangeZip("fromchangezip", isBODFSItem, qty, perSqftPrice,
                productId, buyboxItemData.category ?: "", buyboxItemData.subCategory ?: "", hashCode())
    }

    fun onEventMainThread(opIntEvent: PIPOptInCallbackEvent?) {
        //TRACK REQUEST ID
        if (opIntEvent == null || hashCode() != opIntEvent.hashCode) {
            return
        }
        // The progress shown when the notify request was sent is cleared before either outcome
        // message is shown.
        view.hideActivityProgress()
        if (opIntEvent.isSuccess) {
            view.showOOSNotifySuccess()
        } else {
            view.showOOSNotifyErrorMessage()
        }
        view.hideKeyboard()
    }

    override fun onBBTOutOfStockNotifyClick() {
        if (view.isValidEmail) {
            if (view.isNetworkConnectedOrConnecting) {
                // With the flag on, only the opt-in request is sent. Otherwise a create-user
                // request follows it, and both carry the same hashCode() id.
                if (Environment.isFeatureActive("EnableOptInAPIOnly")) {
                    // Only opt in
                    PIPNetworkUtils.makeOptInRequest(view.emailId, buyboxItemData.itemId,
                            buyboxItemData.webUrl, hashCode())//TRACK REQUEST ID
                } else {
                    // Both opt in and create user
                    PIPNetworkUtils.makeOptInRequest(view.emailId, buyboxItemData.itemId,
                            buyboxItemData.webUrl, hashCode())
                    PIPNetworkUtils.makeCreateUserRequest(view.emailId, view.getDeviceId(),
                            hashCode())//TRACK REQUEST ID
                }
                // Progress stays visible until onEventMainThread receives a matching opt-in event.
                view.showActivityProgress()
            } else {
                view.showOOSNotifyErrorMessage()
            }
        } else {
            view.showOOSIncorrectEmailIdError()
        }
    }

    override fun buyBoxCommonAddToCartButtonClicked(quantityInput: Int, isStickyATC: Boolean) {
        val isStoreSKU = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isStoreSku ?: false
        val isAnchorORInActiveType = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isValidStoreStatusTypeAnchor ?: false
        val storeAvailability = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0
        val isBopis = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isSTH = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false
        val stateCode = PIPBuyBoxUtilsNew.getSTHState() ?: ""
        val isInExcludeStore = buyboxItemData.excludedShipStates?.contains(stateCode) ?: false

        // A selected fulfillment tile goes straight to add-to-cart. With no tile, the user only
        // gets a message explaining why nothing can be added.
        if (StringUtils.isNotEmpty(strSelectedBoxTile)) {
            buyboxAddToCart(quantityInput, isStickyATC)
        }else {
            // The exclude message applies only to a ship-to-home item whose state is excluded and
            // which has no other active option and is not a store SKU.
            if (isInExcludeStore && isSTH && !isSTHActive && !isBossActive && !isEXPActive && !isStoreSKU) {
                view.showATCExcludeMsg()
            } else if (isStoreSKU || (isAnchorORInActiveType && storeAvailability > 0 && !isBopis)) {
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

    private fun buyboxAddToCart(quantityInput: Int, isStickyATC: Boolean) {
        var quantity = quantityInput
        // When the button already reads "view in cart", a click opens the cart instead of adding
        // again.
        if (view.addToCartButtonText.equals(THDApplication.getInstance().getString(R.string.view_in_cart),
                        ignoreCase = true)) {
            view.launchCart()
        } else if (strSelectedBoxTile.equals("APPLIANCE", ignoreCase = true)) {
            // The overlay URL template is filled in step by step: the timestamp, then the item id
            // if present, then the store number if the session has one. Any placeholder without a
            // value stays in the URL as is.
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
            // A quantity of -1 means the caller passed no quantity, so it is read from the
            // quantity field.
            if (quantity == -1) {
                quantity = Integer.parseInt(view.editTextQty)
            }
            // A quantity of zero skips the request, the loading state and analytics.
            if (quantity != 0) {
                view.showATCLoading()
                val productId = buyboxItemData.itemId

                // Each tile maps to the fulfillment name sent to the service. That name is also
                // stored in fulFillmentOptionsForBOGO, so a gift can later be added with the same
                // method. Any other tile value sends nothing.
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
        // A gift is added only when BOGO is enabled, a gift id exists, the gift is selected and it
        // has not yet been added. This keeps a repeat call from adding it twice.
        if (Environment.isFeatureActive("EnableBOGO")
                && buyboxItemData.bogoPromo?.giftId != null && buyboxItemData.bogoPromo?.isBOGOGiftSelected == true
                && buyboxItemData.bogoPromo?.isBOGOGiftAdded != true) {

            // The gift always goes in with quantity 1, no protection plan and not as a sticky add.
            // Its location comes from the fulfillment method actually used.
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
                // When the parent's method is not offered for the gift, the gift's own fulfillment
                // method is used, along with that method's location id.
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
        // A success-only status event is posted to the default EventBus for any subscriber
        // listening for BOGO status.
        val bogoStatusEvent = BOGOStatusEvent(true)
        EventBus.getDefault().post(bogoStatusEvent)
    }
}

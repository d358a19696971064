package com.garbetor.graphpip.cards.buybox

import android.text.SpannableStringBuilder
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.location.LocationHelper
import com.garbetor.core.utils.logging.l
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.views.cards.buybox.BuyBoxCard
import com.garbetor.store.network.StoreDetail
import com.garbetor.user.model.UserSession
import java.util.Calendar
import java.util.Date

class BuyBoxPresenter : BuyBoxContract.Presenter {

    private lateinit var view: BuyBoxContract.View
    private var analyticsLayer: PIPAnalyticsLayer? = null
    private var isBopisActive: Boolean = false
    private var isBossBopisOOS: Boolean = false
    private var bopisAvailabilityStatus = false

    private fun populateBBTBopisLayout(isDeliveryAvailable: Boolean) {
        view.showConstraintLayoutDeliverymsgBOPIS()
        view.setBopisInfoLine1FontSmall()
        view.setBopisInfoLine2FontSmall()
        val availableTextBuilder = SpannableStringBuilder()
        // When the stock quantity is absent, qty is an empty string, so the line starts directly
        // with the in-stock text.
        val qty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.stockQuantity?.toString() ?: ""
        val inStoreText = THDApplication.getInstance().getString(R.string.in_stock_at)
        availableTextBuilder.append(qty + inStoreText + getBuyboxItemData().storeName)
        // Reset before the branches so a value left from an earlier call does not survive. Only
        // the OOS and not-sold branches set it back to true.
        isBossBopisOOS = false
        view.setBopisTitle(THDApplication.getInstance().getString(R.string.storepickup))
        view.setBopisTitleColorAsGrey()
        val isBopis = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isBopisOOS = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS ?: false
        val isBopisOOSNearby = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBopis_OOS_Nearby ?: false
        val isStoreSku = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isStoreSku ?: false
        val isLimitedQuantity = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isLimitedQuantity ?: false
        val isLimitedQuantityNearby = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isLimitedQuantity_Nearby ?: false
        val stockQuantity = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0
        getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isValidStoreStatusTypeOnline
        val isValidStoreStatusTypeAnchor = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isValidStoreStatusTypeAnchor ?: false
        val notSoldAtCurrentStore = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isNotSoldAtCurrentStore ?: false
        val nearbyStore = getBuyboxItemData().allFulfillmentOptions?.nearByStoreFulfillment
        val sameStorePreferredStore = getBuyboxItemData().allFulfillmentOptions?.bopisStoreFulfillment
        val checkedNearByStockQty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBuyInStoreCheckNearBy ?: false
        val checkedNearByinStoreStockQty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBopisInStock ?: false
        // The nearby store is used when the item is out of stock at the current store but still available nearby
        val nearByStoreSelected = isBopis && isBopisOOS && nearbyStore != null &&
                (!isBopisOOSNearby || isLimitedQuantityNearby)
        val curbSidePickUp: Boolean
        val availableText: String
        if (nearByStoreSelected) {
            // Curbside pickup needs both the store flag and in-stock inventory. A null store gives
            // false.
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
                // The nearby branch calls the view only when locationId parses as an Int and that
                // id is present in storeInfoMap. Otherwise nothing is shown and isBopisActive
                // keeps whatever value it had before this call.
                nearbyStore?.locationId?.toIntOrNull()?.let { storeId ->
                    (UserSession.getInstance().storeInfoMap[storeId] as StoreDetail?)?.let { storeDetail ->
                        getDistanceToStore(storeDetail)?.let { distance ->
                            getView().showBopisNotInCurrentStoreSufficientQtyNearby(distance, qty, availableText)
                        }
                        setBopisActive(true)
                        getAnalyticsLayer()?.setBopisAvailable(true)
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
            // This is reached only when no OOS or limited-quantity case matched. A non-store SKU
            // lands here if the store status is not anchor, if it has no stock, or if it is
            // flagged BOPIS.
            !isStoreSku && (!isValidStoreStatusTypeAnchor || stockQuantity <= 0 || isBopis) -> {
                if (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isNotSoldAtCurrentStore == true) {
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
                view.showBopisStoreOnlySku(qty, availableText, stockQuantity)
                isBopisActive = false
                if (Environment.isFeatureActive("EnableStoreBopisViaGraphQL")) {
                    val currentStoreText = getBuyboxItemData().storeName ?: ""
                    view.updateBopisNearBy(checkedNearByStockQty, checkedNearByinStoreStockQty, stockQuantity.toString(), currentStoreText)
                }
            }
        }
        // When the config value is empty, neither show nor hide is called, so the Covid message
        // keeps its previous visibility.
        if (StringUtils.isNotEmpty(Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour"))) {
            // Only digit strings pass this check. Anything else hides the message.
            if (Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour").matches(Regex("^[0-9]*$"))) {
                val hour = Environment.getFireBaseConfigValue("EnableBopisCovid19MsgByHour").toInt()
                // Validate the hour range
                val isHourValid = hour in 0..23
                // The message appears only for active BOPIS, and only once the current time is
                // past the configured hour.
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

    private fun getDistanceToStore(pickupStore: StoreDetail): String? {
        val location = THDApplication.getInstance().location
        val userStore = UserSession.getInstance().currentStoreVO
        // With no current store, distance is measured from 0.0, 0.0.
        var userStoreLat = 0.0
        var userStoreLng = 0.0
        if (userStore != null) {
            userStoreLat = userStore.latitude
            userStoreLng = userStore.longitude
        }

        try {

            val storeLat = pickupStore.coordinates?.lat
            val storeLng = pickupStore.coordinates?.lng

            // When either coordinate is null, no distance is computed and the method returns "".
            if (storeLat != null && storeLng != null) {
                val distance =
                    LocationHelper.getDistanceFromLatLonInMiles(userStoreLat, userStoreLng, storeLat, storeLng)
                // The distance is formatted to one decimal place; for example, 3.46 becomes "3.5
                // mi".
                val distanceStr = String.format("%.1f", distance) + " mi"
                // Distances above 50 miles are capped to the text ">50 mi". Exactly 50 still
                // prints as "50.0 mi".
                return if (distance > 50) {
                    ">50 mi"
                } else
                    distanceStr
            }
        } catch (ex: Exception) {
            l.e(BuyBoxCard::class.java.simpleName, "Exception in computing pickup distance for Sku " + getBuyboxItemData().itemId)
        }

        return ""
    }

    /**
     * Returns true from 14:00 device-local time until midnight.
     */
    private fun isCurrentTimePast2PM(): Boolean {
        val calendar = Calendar.getInstance()
        calendar.time = Date()
        val currentHour = calendar[Calendar.HOUR_OF_DAY]
        return currentHour >= 14
    }
}

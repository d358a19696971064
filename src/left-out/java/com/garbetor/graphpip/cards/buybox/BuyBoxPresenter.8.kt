package com.garbetor.graphpip.cards.buybox

import android.text.Spanned
import androidx.core.text.HtmlCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession

class BuyBoxPresenter : BuyBoxContract.Presenter {
    private val view: BuyBoxContract.View
    private val analyticsLayer: PIPAnalyticsLayer?
    private var isBossBopisOOS = false
    private var isBossActive = false
    private var isBopisActive = false
    private var isLiveGoodActive = false
    private var bossAvailabilityStatus = false


    /**
     * Resets every tile, message and alert to a known state before the branches run, so later
     * calls only need to show or enable what applies. Later branches can override earlier ones,
     * since the BOSS and unavailable-BOPIS blocks each hide the other layout.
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
        // Each missing fulfillment field reads as false (or an empty type), so a null
        // fulfillmentOptions disables every branch below except the unavailable-BOPIS one.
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
        // BOSS takes over from BOPIS only when BOPIS is out of stock in the store but the item is
        // in online stock; otherwise a BOPIS item keeps the BOPIS tile and this block is skipped.
        if (isBoss && (!isBopis || (isBopis && isBopisOOS && isOnlineStock))) {
            view.enableConstraintLayoutBoss()
            view.disableConstraintLayoutBopis()
            view.hideConstraintLayoutBopis()
            view.hideConstraintLayoutDeliverymsgBOPIS()
            isBopisActive = false
            populateBBTBossLayout()
        }

        // Items with neither pickup flag but an "online" availability type still get the BOSS
        // layout; the match ignores case, so "ONLINE" counts too.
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
            populateBBTBopisLayout(false)
        }

        // A live-goods item with zero or unknown stock hides the quantity field; with stock above
        // zero the quantity field stays visible and the live-goods layout is not shown here.
        if (buyboxItemData.isLiveGood) {
            isLiveGoodActive = true
            val stockQty = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0
            if (stockQty == 0) {
                view.hideConstraintLayoutQty()
                showLiveGoodsLayout()
            }
        } else {
            view.hideLiveGoodsLayout()
            populateBBTExcludeShipState()
        }
        val isBodfs = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBODFS ?: false
        if (isBodfs) {
            populateBBTBODFSLayout(true)
        } else {
            populateBBTBODFSLayout(false)
        }
        // Default selection runs last so it sees the active flags set by the BOPIS, BOSS and
        // live-goods steps above.
        view.setQtyEditTextKeyChangeListener()
        validateSTHZip()
        populateBBTDefaultSelection()
    }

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

    override fun onCheckNearbyClick() {
        val isBopis = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOPIS ?: false
        val isBoss = buyboxItemData.allFulfillmentOptions?.fulfillmentOptions?.isBOSS ?: false
        val prodPrice = getProdPrice().toString()
        // Missing item or store ids are passed as empty strings rather than null.
        view.constructIntentDataForNearByStores(buyboxItemData.itemId ?: "", isBopis, isBoss, buyboxItemData.storeId ?: "", getIntQuantity(), prodPrice)
        analyticsLayer?.trackEvent("bss overlay")
    }

    private fun populateBBTBossLayout() {
        view.showConstraintLayoutBoss()
        view.hideConstraintLayoutBopis()
        var isCurbsideAvailable = false
        // Cleared on every call so a previous out-of-stock result does not carry over; only the
        // not-sold and not-available branches set it back to true.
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
        // The message uses the quantity of the first location, from BOSS fulfillment first and STH
        // fulfillment second; when neither has an inventory object the legacy message without a
        // quantity is used.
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
            // The match is a case-sensitive substring test on the whole excluded-states string, so
            // a state code found anywhere in it hides BOSS for this user.
            if (bossExcludedShipStateStr.contains(stateOfUser, ignoreCase = false)) {
                view.showBossForExcludedShipStores()
                isBossActive = false
                bossAvailabilityStatus = false
            } else if (isBackorderable && backorderedDate != null) {
                if (buyboxItemData.storeName != null) {
                    view.showBackOrderedBoss(bossShippingDate)
                }
                if (bossShpStartDate != null) {
                    // When start and end dates are equal the weekday is included, for example
                    // "Mon, Jun 03"; otherwise, or when either date is empty, both ends use "MMM
                    // dd".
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

            // Only the first BOSS location is checked; a null flag leaves curbside off. The
            // feature flag must also be active for the curbside row to show.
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

}

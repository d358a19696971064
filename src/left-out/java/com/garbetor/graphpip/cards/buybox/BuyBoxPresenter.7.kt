package com.garbetor.graphpip.cards.buybox

import androidx.core.text.HtmlCompat
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.pip.utils.PIPHelperUtils
import com.garbetor.user.model.UserSession

class BuyBoxPresenter(private val view: BuyBoxContract.View) : BuyBoxContract.Presenter {

    private var strSelectedBoxTile: String = ""
    private var bossAvailabilityStatus: Boolean = false
    private var bopisAvailabilityStatus: Boolean = false
    private var sthAvailabilityStatus: Boolean = false
    private var bodfsAvailabilityStatus: String = ""
    private var applianceAvailabilityStatus: String = ""

    private var isBossActive: Boolean = false
    private var isBopisActive: Boolean = false
    private var isSTHActive: Boolean = false
    private var isEXPActive: Boolean = false
    private var isApplianceActive: Boolean = false
    private var isLiveGoodActive: Boolean = false
    private var isBossBopisOOS: Boolean = false

    // Picks the initially selected tile; STH wins after a delivery option change.
    private fun populateBBTDefaultSelection() {
        // Cleared first, so strSelectedBoxTile stays empty when no branch picks a tile.
        strSelectedBoxTile = ""
        val sthState = PIPBuyBoxUtilsNew.getSTHState() ?: ""
        val isExcludedState = getBuyboxItemData().excludedShipStates?.contains(sthState) ?: false
        val isSTH = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isSTH ?: false

        // This branch comes first so that a changed delivery option sends the selection to STH
        // even when BOSS or BOPIS is active, unless the STH state is excluded.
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
        // Cleared on every pass so that a single delivery option change affects only one default
        // selection.
        PIPHelperUtils.setDeliveryOptionChanged(false)
    }

    /**
     * Only the selected tile's limits are checked. Each path either disables add-to-cart and shows
     * its message, or enables add-to-cart and hides it. With no tile selected, only the activity
     * quantity is updated.
     */
    override fun notifyQuantityChange() {
        view.updateQuantityInActivity()

        if (strSelectedBoxTile == "BOPIS") {
            // The promotional message is used only when a non-zero quantityLimit is no greater
            // than stockQuantity; otherwise stock is what caps the quantity. E.g. limit 3 and
            // stock 10 take the promotional path, while limit 0 or limit 12 with stock 10 take the
            // stock path.
            if ((getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) <= (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0) && (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) != 0) {
                showBopisPromotionalQtyMessageIfNecessary(getIntQuantity())
            } else {
                showBopisExceedQtyMessageIfNecessary(getIntQuantity())
            }
        }

        if (strSelectedBoxTile == "BOSS") {
            // Same choice as for BOPIS, but compared against sthExpectedQuantity instead of
            // stockQuantity.
            if ((getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) <= (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.sthExpectedQuantity ?: 0) && (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0) != 0) {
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

        val maxQtyLimit = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        // The range 1..<qtySelected means the limit must be at least 1 and below the selected
        // quantity; a limit of 0 (missing) never triggers the message. E.g. limit 5, qty 6 shows
        // the message; qty 5 does not.
        if (maxQtyLimit in 1..<qtySelected) {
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

        val maxQtyLimit = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        if (maxQtyLimit in 1..<qtySelected) {
            isExceeded = true
            // This reuses the BOPIS promotional string; only the BOSS message views and the yellow
            // text color differ.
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
        val bopisMaxQty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.stockQuantity ?: 0

        if (bopisMaxQty in 1..<qtySelected) {
            // When the chosen store is not the item's store, a nearby-store wording is used; the
            // comparison ignores case.
            if (UserSession.getInstance().recentUpdatedStoreId.equals(getBuyboxItemData().storeId, true)) {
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
        val bossMaxQty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.sthExpectedQuantity ?: 0

        if (bossMaxQty in 1..<qtySelected) {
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
        val maxQtyLimit = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        val sthMaxQty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.sthExpectedQuantity ?: 0

        // The promotional limit message applies when a non-zero quantityLimit is below the
        // expected STH stock and the quantity exceeds it. E.g. limit 2, stock 10, qty 3.
        if (maxQtyLimit < sthMaxQty && qtySelected > maxQtyLimit && maxQtyLimit?.let { it != 0 }  ?: false) {
            val msg = THDApplication.getInstance().getString(R.string.bopis_msg_reduce_promotional_qty)
            val formatted = String.format(msg, maxQtyLimit)
            val htmlMessage = HtmlCompat.fromHtml(formatted, HtmlCompat.FROM_HTML_MODE_LEGACY)
            view.setSthStockMsg2(htmlMessage)
            view.disableAddToCart()
            view.showSthStockMsg2()
        } else if (maxQtyLimit > sthMaxQty && qtySelected > sthMaxQty && maxQtyLimit?.let { it != 0 } ?: false || sthMaxQty in 1..<qtySelected) {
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

    private fun showBODFSExceedQtyMessage(qtySelected: Int) {
        val bodfsMaxQty = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.quantityLimit ?: 0
        if (bodfsMaxQty in 1..<qtySelected) {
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
     * A quantity that cannot be parsed counts as 1, so the checks behave as if a single unit were
     * selected.
     */
    private fun getIntQuantity(): Int {
        return try {
            view.qty.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            1
        }
    }

    /**
     * Puts every tile flag and status back to its empty or false state, so no earlier product's
     * availability is carried over.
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
    }
}

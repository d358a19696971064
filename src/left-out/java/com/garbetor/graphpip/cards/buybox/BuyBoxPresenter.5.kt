package com.garbetor.graphpip.cards.buybox

import com.garbetor.Environment
import com.garbetor.core.events.PIPMSBTrackerSkusEvent
import com.garbetor.core.extensions.removeSpecialCharactersFromPrice
import com.garbetor.pip.data.MSBItemModel
import com.garbetor.product.utils.PIPUtils

class BuyBoxPresenter(val view: BuyBoxContract.View) : BuyBoxContract.Presenter {

    private var priceMap: HashMap<String, String>? = null

    private var isApplianceActive = false

    private var strSelectedBoxTile: String? = null

    private fun checkBOGOStatus(buyboxItemData: BuyBoxItemData, cartData: HashMap<String, ArrayList<MSBItemModel>>) {
        // The gift state is captured before the cart is rechecked, so a gift that was added but
        // has since left the cart can have its selection cleared further down.
        val isBOGOAdded = buyboxItemData.bogoPromo?.isBOGOGiftAdded == true

        // check if the BOGO gift is already in the Cart
        buyboxItemData.bogoPromo?.isBOGOGiftAdded = cartData.containsKey(buyboxItemData.bogoPromo?.giftId)

        // check if anchor SKU is added to Cart or not
        buyboxItemData.bogoPromo?.isAnchorSkuAdded = cartData.containsKey(buyboxItemData.bogoPromo?.anchorSkuId)
        if (buyboxItemData.bogoPromo?.isAnchorSkuAdded == true && buyboxItemData.bogoPromo?.isBOGOGiftAdded == true) {
            // Do nothing
        } else if (buyboxItemData.bogoPromo?.isAnchorSkuAdded == false) {
            // set BOGOGiftAdded to false
            buyboxItemData.bogoPromo?.isBOGOGiftAdded = false
        } else if ((buyboxItemData.bogoPromo?.itemList?.size ?: 0) > 1 && buyboxItemData.bogoPromo?.isBOGOGiftAdded == false) {
            // With several gift options, the first one found in the cart becomes the chosen gift,
            // taking its line item ID and image from that cart entry.
            loop@ for (i in 0 until (buyboxItemData.bogoPromo?.itemList?.size
                    ?: 0)) {
                if (cartData.containsKey(buyboxItemData.bogoPromo?.itemList?.get(i))) {
                    buyboxItemData.bogoPromo?.itemList?.get(i)?.let { giftSku ->
                        buyboxItemData.bogoPromo?.isBOGOGiftAdded = true
                        buyboxItemData.bogoPromo?.isBOGOGiftSelected = true
                        buyboxItemData.bogoPromo?.giftId = giftSku
                        buyboxItemData.bogoPromo?.giftLineItemId = cartData[giftSku]?.get(0)?.lineItemId
                        buyboxItemData.bogoPromo?.giftImage = cartData[giftSku]?.get(0)?.image
                        view.showMultiBogoGiftCard()
                    }
                    break@loop
                }
            }
        }

        // A single-gift buy-one-get-one promotion is always marked as selected, since the shopper
        // has no choice to make.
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

    fun onEventMainThread(event: PIPMSBTrackerSkusEvent) {
        // Events reach every registered presenter, so one carrying another presenter's hash code
        // is ignored and does not overwrite this buy box's promotion list.
        if (hashCode() != event.hashcode) {
            return
        }

        // The list is replaced rather than appended to, so SKUs from an earlier tracker event
        // never linger alongside the new set.
        buyboxItemData.msbPromo?.msbPromotionalItemIds = arrayListOf()

        for (item in event.msbSkusData) {
            // Each SKU is parsed as an integer and written back as a string, so "007" is stored as
            // "7"; a non-numeric SKU throws here.
            val itemId = item.toInt()
            buyboxItemData.msbPromo?.msbPromotionalItemIds?.add(itemId.toString())
        }

        populateMultiSkuBulkView()
    }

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

    private fun checkProductPriceGreaterThanThreshold(value: Double): Boolean {
        return try {
            // A missing per-unit price becomes an empty string and yields false, so the
            // lower-price delivery message is shown.
            buyboxItemData.priceMap?.get("KEY_PER_UNIT_PRICING").orEmpty().removeSpecialCharactersFromPrice()?.let { it > value }
                    ?: false
        } catch (e: Exception) {
            // Any parse failure is treated as not exceeding the threshold instead of interrupting
            // the layout.
            e.printStackTrace()
            false
        }
    }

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
        // These flags mark the appliance tile as the active selection for the rest of the
        // presenter's state.
        isApplianceActive = true
        strSelectedBoxTile = "APPLIANCE"
        view.setApplianceZipCodeEditTextKeyChangeListener()

        // exclude ship
        populateBBTExcludeShipState()
    }


    fun populateBBTQuantityLayout() {
        view.setEditTextQty("1")
        view.setQtyTextChangeListener()
    }
}

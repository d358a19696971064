package com.garbetor.graphpip.cards.buybox

import androidx.core.text.HtmlCompat
import com.garbetor.Environment
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.extensions.formatAsPrice
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.pip.utils.PIPNetworkUtils
import com.garbetor.product.utils.PIPUtils

/**
 * Presenter for the buy box fulfillment tiles; the is*Active flags record which tiles were enabled
 * so a later tile selection restyles only those as "active unselected".
 */
class BuyBoxPresenter : BuyBoxContract.Presenter {
    val view: BuyBoxContract.View
    private val analyticsLayer: PIPAnalyticsLayer?
    private var isBopisActive: Boolean = false
    private var isBossActive: Boolean = false
    private var isSTHActive: Boolean = false
    private var isEXPActive: Boolean = false
    private var strSelectedBoxTile: String? = null
    private var bodfsDeliveryZipCode: String? = null

    /*
    * sets bodfs delivery option
    */
    private fun populateBBTBODFSLayout(isDeliveryAvailable: Boolean) {

        // The express message panel starts hidden on every call; only selecting the EXP tile in
        // updateBuyBoxTiles shows it again.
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

            // With the regional assortment flag off, the tile stays active and its text is filled
            // by a separate availability request keyed on this presenter's hashCode, so none of
            // the branches below run.
            if (!Environment.isFeatureActive("EnableRegionalAssortmentInPIP")) {
                PIPNetworkUtils.makeWebRequestToCheckAvailabilityV2(
                    buyboxItemData.itemId,
                    intQuantity.toString(),
                    bodfsDeliveryZipCode,
                    true,
                    this.hashCode()
                )
            } else {
                val strBOSSBODFSBOPISDate =
                    buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment?.deliveryTimeline

                // A missing or non-numeric deliveryCharge gives null here, which the
                // TODAY/TOMORROW branch below shows as free.
                val dblBOSSBODFSBOPISPrice =
                    buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment?.deliveryCharge?.toDoubleOrNull()

                val strBOSSBODFSBOPISPrice = dblBOSSBODFSBOPISPrice?.formatAsPrice()

                // A non-null timeline that is neither TODAY nor TOMORROW leaves the active styling
                // from above with no date, price or message set, apart from the optional COVID
                // message.
                if (strBOSSBODFSBOPISDate != null) {
                    if (strBOSSBODFSBOPISDate.equals("TODAY", true) || strBOSSBODFSBOPISDate.equals(
                            "TOMORROW",
                            true
                        )
                    ) {
                        // A charge of exactly 0.0 is treated like a missing charge and shown as
                        // free in green; any other value is shown in black.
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
                        // The timeline is capitalized for display, e.g. "TOMORROW" becomes
                        // "Tomorrow", and fills the placeholder in the scheduled delivery string.
                        val msg = String.format(getitByMsg, StringUtils.capitalizeFully(strBOSSBODFSBOPISDate))
                        view.setExpressStockMsg1(HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY))
                    }
                    // When this flag is on, its message replaces the stock message set above, and
                    // the date and "get by" text are hidden.
                    if (Environment.isFeatureActive("EnableBodfsCovid19Msg")) {
                        view.hideExpressDate()
                        view.hideExpressGetby()
                        if (isNotNullInventoryObject(buyboxItemData.allFulfillmentOptions?.bodfsStoreFulfillment)) {
                            // The zip code stored here is kept in bodfsDeliveryZipCode and is what
                            // later availability requests from this presenter send.
                            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()
                            // The quantity comes from the first location only; if it is missing it
                            // renders as the text "null" rather than failing.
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
                    // Neither a timeline nor charges: the tile is set up the same way as when
                    // delivery is unavailable, and isEXPActive is cleared again.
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
        // Analytics are told only when availability is still active after all the branches above,
        // never reset to false here.
        if (isEXPActive) {
            analyticsLayer?.setBODFSAVAILABLE(true)
        }
    }

    /**
     * The tile key is compared without regard to case; an unknown key still runs the shared setup
     * and the checks at the end, but styles no tile.
     */
    override fun updateBuyBoxTiles(selectedBoxTile: String) {
        if (selectedBoxTile.equals("STH", true)) {
            view.showInstantCheckoutLayout()
        } else {
            view.hideInstantCheckoutLayout()
        }
        view.showConstraintLayoutQty()
        // Stored before the per-tile branches because the STH branch may clear it again below.
        strSelectedBoxTile = selectedBoxTile
        view.enableAddToCart()
        view.setupStickyHeaderCartView(false)
        // Restores the button label when a new tile is picked after an item was added, so the user
        // can add again for the chosen fulfillment.
        if (view.textAddToCartButton.equals(
                THDApplication.getInstance().getString(R.string.view_in_cart),
                true
            )
        ) {
            view.setTextAddToCartButton(THDApplication.getInstance().getString(R.string.add_to_cart))
        }
        // BOSS and BOPIS share one tile drawable and differ only in which delivery message is
        // shown.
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
            // A missing state becomes "", which matches an excluded-states entry only if that list
            // holds an empty string.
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
            // A shipping state the item cannot ship to leaves no tile selected; if express is
            // available the call repeats with EXP, so selection falls through to express delivery.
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
        // The MSB promotion view gets the key as passed in, even when the STH branch above has
        // switched to EXP or cleared the selection.
        if (Environment.isFeatureActive("EnableMSBPromotions")
            && buyboxItemData.isMSBAvailable()
        ) {
            view.updatePIPMSBFulfillment(selectedBoxTile)
        }
        // Live goods with no stock, where a missing stockQuantity counts as 0, hide the quantity
        // picker that was shown at the top of this method.
        if (buyboxItemData.allFulfillmentOptions != null && buyboxItemData.allFulfillmentOptions
                ?.fulfillmentOptions != null && buyboxItemData.allFulfillmentOptions?.fulfillmentOptions!!.isLiveGoods
            && (buyboxItemData.allFulfillmentOptions
                ?.fulfillmentOptions?.stockQuantity ?: 0) == 0
        ) {
            view.hideConstraintLayoutQty()
        }
    }
}

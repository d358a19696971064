package com.garbetor.graphpip.cards.buybox

import android.os.Handler
import androidx.core.text.HtmlCompat
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.core.extensions.formatAsPriceWithoutDecimal
import com.garbetor.core.utils.StringUtils
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.product.utils.PIPUtils
import java.util.Locale

// Fills in the ship-to-home (STH) section of the buy box: delivery dates,
// stock messages, the DETA countdown and the price colour.
class BuyBoxPresenter(private val view: BuyBoxContract.View, private val analyticsLayer: PIPAnalyticsLayer?) : BuyBoxContract.Presenter {

    /**
     * Must be initialised before the DETA branch runs, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var detaRunnable: Runnable
    private lateinit var detaHandler: Handler
    private var bodfsDeliveryZipCode: String? = null
    private var isDETATimerRunning = false
    private var estimatedShippingDay = ""

    private var isSTHActive = false
    private var sthAvailabilityStatus = false
    private var detaDate: String? = ""
    private var detaHrs = 0
    private var detaMins = 0


    /**
     * Every path ends in populateBBTDefaultSelection(), so the default option is chosen only after
     * isSTHActive has been updated for this item.
     */
    private fun populateBBTSTHLayout(
        isDeliveryAvailable: Boolean,
        selectedOpt: String?,
        isExcludeShipStateCheck: Boolean
    ) {
        view.showConstraintLayoutSth()
        view.hideDeliveryMsgSth()
        // An excluded ship state takes priority over availability. The section is shown disabled
        // with a change-ZIP link, and the method returns early.
        if (isExcludeShipStateCheck && !selectedOpt.isNullOrEmpty()) {
            val getStatuByPin =
                THDApplication.getInstance().resources.getString(R.string.delivery_to_stores_in_state_not_available)
            val statusText = String.format(getStatuByPin, selectedOpt)
            view.setSthGetbyText(statusText)
            view.showSthZIP()
            view.enableSthZIP()
            val changePin = THDApplication.getInstance().resources.getString(R.string.change_zip)
            view.setSthZIPText(changePin)

            view.hideSthPrice()
            view.hideSthDate()
            view.setConstraintLayoutSthInactiveDrawable()
            view.showSthStatusInactiveDrawable()

            view.showSthStatusInactiveDrawable()
            view.setSthGetByColorInactive()
            view.setSthTitleColorInactive()
            view.disableConstraintLayoutSth()
            view.hideConstraintLayoutDeliveryMsgSth()
            isSTHActive = false
            populateBBTDefaultSelection()
            return
        } else if (isDeliveryAvailable && getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isOnlineStockStatus == true) {
            sthAvailabilityStatus = true
            analyticsLayer?.setSTHAvailable(sthAvailabilityStatus)

            bodfsDeliveryZipCode = PIPUtils.getDynamicETAZipCode()


            view.showSthPrice()
            view.showSthDate()
            view.hideSthZIP()
            view.showSthStatusActiveDrawable()

            view.setSthTitleColorActive()
            view.setSthGetByColorActive()
            view.enableConstraintLayoutSth()
            view.setConstraintLayoutSthActiveUnselectedDrawable()

            if (getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment != null) {
                val threshold =
                    getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.freeDeliveryThreshold
                val hasFreeShipping = false == getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.hasFreeShipping
                val hasFreeShippingTrue = true == getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.hasFreeShipping
                val price = "FREE"
                // hasFreeShipping holds true when the flag is explicitly false. A false flag with
                // no threshold gives "Standard Delivery". A flag that is not true, with a
                // threshold the product price does not exceed, gives "FREE with <formatted
                // threshold> Order". Every other case gives plain "FREE".
                val getPrice = if (hasFreeShipping && threshold == null) {
                    "Standard Delivery"
                } else if (!hasFreeShippingTrue && threshold != null) {
                    if (!checkProductPriceGreaterThanThreshold(threshold)) {
                        val priceResult = formatAsPriceWithoutDecimal(threshold)
                        // If the threshold cannot be formatted, plain "FREE" is shown instead of a
                        // sentence with a blank amount.
                        if (priceResult.isNotEmpty()) {
                            "$price with $priceResult Order"
                        } else {
                            price
                        }
                    } else {
                        price
                    }
                } else {
                    price
                }

                val startDate: String? = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.deliveryStartDate
                val endDate: String? = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.deliveryEndDate
                val pickupav: String =
                    if (StringUtils.isNotEmpty(startDate) && StringUtils.isNotEmpty(endDate) && startDate.equals(endDate, true)) {
                        PIPUtils.getPickupAvailability(startDate, endDate, "EEE, MMM dd", "EEE, MMM dd")
                    } else {
                        PIPUtils.getPickupAvailability(startDate, endDate, "MMM dd", "MMM dd")
                    }
                // Produces a value such as "sth-start:<startDate>_sth-end:<endDate>". A null date
                // is written out as "null".
                estimatedShippingDay = "sth-start:$startDate${"_"}sth-end:$endDate"



                // Stock at the store takes priority over the date sentence. The quantity comes
                // from the first location only.
                var bodfDeliveryDetails = if (isNotNullInventoryObject(getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment)) {
                    String.format(
                        THDApplication.getInstance().resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                        "${getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString()}",
                        bodfsDeliveryZipCode.toString()
                    )
                } else {
                    if (pickupav.contains("-")) {
                        "Expect it <b>$pickupav</b> to <b>$bodfsDeliveryZipCode</b>"
                    } else {
                        "Get it by <b>$pickupav</b> to <b>$bodfsDeliveryZipCode</b>"
                    }
                }

                // backOrdered is the label text only in the backorder case. Both other branches
                // evaluate to null.
                val backOrdered = if (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBackorderable == true) {
                    val backOrderedShipDate: String? =
                        getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.backorderedShipDate
                    // Without a ship date, the date and its message line are hidden and only the
                    // restock notice is shown.
                    if (backOrderedShipDate.isNullOrEmpty()) {
                        view.hideSthDate()
                        view.setSthStockMessage1(
                            HtmlCompat.fromHtml(
                                THDApplication.getInstance().resources.getString(R.string.sth_backorder_restocked_msg),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        )
                        view.hideSthChangeStore()
                        view.hideSthMsg1()
                    } else {
                        val str = THDApplication.getInstance().resources.getString(R.string.sth_backorder_nocharge)
                        view.setSthStockMessage1(HtmlCompat.fromHtml(str, HtmlCompat.FROM_HTML_MODE_LEGACY))
                        view.showSthChangeStore()
                        view.showSthMsg1()
                    }

                    view.showImageViewSthStockAlert1()
                    view.showSthStockMessage1()
                    "Backordered"

                } else if (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.detaHrs != null) {
                    // A value that is missing or non-numeric counts as 0, so a bad countdown
                    // behaves like one that has expired.
                    detaHrs = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.detaHrs?.toIntOrNull() ?: 0
                    detaMins = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.detaMins?.toIntOrNull() ?: 0


                    val endDetaDate: String? = getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.deliveryEndDate
                    detaDate = PIPUtils.getDETAAvailability(endDetaDate, "EEEE, MMM dd")
                    estimatedShippingDay = "sth-start:$startDate${"_"}sth-end:$endDate"
                    // With detaHrs = 2 and detaMins = 1, hrs + mins is "2 hrs 1 min ". A zero part
                    // becomes a single space.
                    val mins = if (detaMins != 0)
                        "${detaMins}${if (detaMins > 1) " mins " else " min "}"
                    else
                        " "
                    val hrs = if (detaHrs != 0)
                        "${detaHrs}${if (detaHrs > 1) " hrs " else " hr "}"
                    else
                        " "
                    // When both parts are 0, the countdown has run out. The runnable is cancelled
                    // and a plain date sentence is shown instead.
                    bodfDeliveryDetails = if (detaHrs == 0 && detaMins == 0) {
                        val detaDetails =
                            if (isNotNullInventoryObject(getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment)) {
                                String.format(
                                    THDApplication.getInstance().resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                                    "${getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString()}",
                                    bodfsDeliveryZipCode.toString()
                                )
                            } else {
                                "Get it by <b>" + "$detaDate" + "</b> to <b>" + "$bodfsDeliveryZipCode" + "</b>"
                            }
                        detaHandler.removeCallbacks(detaRunnable)
                        isDETATimerRunning = false
                        detaDetails
                    } else {
                        val detaDetails = String.format(
                            THDApplication.getInstance().resources.getString(R.string.sth_delivery_with_in_hours),
                            hrs + mins,
                            detaDate + "",
                            bodfsDeliveryZipCode + ""
                        )
                        // With store inventory, the stock line and the countdown sentence are
                        // joined by <br/>. Without it, the countdown sentence alone is used.
                        var restockedDetails = ""
                        if (isNotNullInventoryObject(getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment)) {
                            restockedDetails = String.format(
                                THDApplication.getInstance().resources.getString(R.string.in_stock_at_inventory_sth_boss_exp),
                                "${getBuyboxItemData().allFulfillmentOptions?.sthStoreFulfillment?.locations?.get(0)?.inventory?.quantity.toString()}",
                                bodfsDeliveryZipCode.toString()
                            )
                            restockedDetails = "${restockedDetails}<br/>"
                            val detaString = String.format(
                                THDApplication.getInstance().resources.getString(R.string.sth_delivery_with_in_hours),
                                hrs + mins,
                                detaDate + "",
                                bodfsDeliveryZipCode + ""
                            )
                            restockedDetails = "$restockedDetails$detaString"
                        }
                        // Refresh the delivery countdown every minute
                        detaHandler.removeCallbacks(detaRunnable)
                        isDETATimerRunning = true
                        // 60000 ms is one minute, matching the minute resolution of the countdown.
                        detaHandler.postDelayed(detaRunnable, 60000)
                        if (StringUtils.isNotEmpty(restockedDetails)) {
                            restockedDetails
                        } else {
                            detaDetails
                        }
                    }
                    // The DETA branch yields null, so the "Get it by"/"Expect it" label is chosen
                    // below rather than a backorder label.
                    null
                } else {
                    // No countdown data is present, so the flag is cleared.
                    isDETATimerRunning = false
                    null
                }

                // With no date text and no backorder label, the label and date are blanked and the
                // message line is not updated.
                if (pickupav === "" && backOrdered == null) {
                    view.setSthGetbyText("")
                    view.setSthDate("")
                } else {
                    // Non-backordered items get their label from the date wording. Backordered
                    // items show "Backordered".
                    if (getBuyboxItemData().allFulfillmentOptions?.fulfillmentOptions?.isBackorderable != true) {
                        view.setSthGetbyText(
                            if (pickupav.contains("-")) {
                                "Expect it"
                            } else {
                                "Get it by"
                            }
                        )
                    } else {
                        backOrdered?.let { getView().setSthGetbyText(it) }
                    }

                    view.setSthDate("$pickupav")

                    view.setSthMsg1(HtmlCompat.fromHtml("$bodfDeliveryDetails", HtmlCompat.FROM_HTML_MODE_LEGACY))
                }
                // The check is case-insensitive, so every "FREE" variant is coloured green and
                // "Standard Delivery" is coloured grey.
                if (getPrice.lowercase(Locale.US).contains("free")) {
                    view.setSthPriceTextColorGreen()
                } else {
                    view.setSthPriceTextColorGrey()
                }

                view.setSthPrice(getPrice)

                view.hideSthZIP()
                isSTHActive = true
            }
        }
        // STH not available for this item
        else {
            // Reached when delivery is unavailable or the online stock status is not true.
            val notApplicableMsg =
                THDApplication.getInstance().resources.getString(R.string.not_available_for_this_item)
            view.setSthGetbyText(notApplicableMsg)
            view.hideSthDate()
            view.hideSthPrice()
            view.hideSthZIP()
            view.setConstraintLayoutSthInactiveDrawable()
            view.showSthStatusInactiveDrawable()
            view.setSthTitleColorInactive()
            view.setSthGetByColorInactive()
            view.disableConstraintLayoutSth()
            view.hideConstraintLayoutDeliveryMsgSth()
            isSTHActive = false
            populateBBTDefaultSelection()

            return
        }
        populateBBTDefaultSelection()
    }

}

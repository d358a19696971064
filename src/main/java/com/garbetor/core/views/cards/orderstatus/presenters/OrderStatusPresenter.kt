/*
 * Decides whether an order status card and a curbside pickup button are shown, requests order
 * details, and opens order screens. Curbside flow: determineCurbsideEligibility sorts orders into
 * single-store and multi-store lists for the geofenced store. showHideCurbsideButton then hides
 * the button, builds a single-order button or builds a multiple-order view. The single-order path
 * stores the chosen order and its readiness flags, which sendCurbsideDetailsEvent and
 * launchOrderDetails read later. Grouping appends to the lists, so clearData must run before
 * eligibility is computed again or orders are counted twice.
 */
package com.garbetor.core.views.cards.orderstatus.presenters

import android.content.Context
import android.content.Intent

import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.orderstatus.contracts.OrderStatusContract
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails
import com.garbetor.rn.utils.CurbsideHelperUtils
import com.garbetor.user.Order.OrderUtils
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.activities.OrderDetailsActivity
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.activities.OrdersSummaryActivity
import com.garbetor.user.events.CurbsideBottomSheetEvent
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.order.Order
import com.garbetor.user.network.response.order.PickUpStore

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * The view is mutable and source is fixed; source changes which statuses count as ready and is
 * passed on in the bottom sheet event.
 */
class OrderStatusPresenter(var view: OrderStatusContract.View, val source: String) : OrderStatusContract.Presenter {

    /**
     * Eligible orders whose line items group under exactly one store, the geofenced one.
     */
    val singleStoreCurbsideOrders = mutableListOf<OrderDetailsVO>()
    /**
     * Eligible orders whose line items span the geofenced store and at least one other store.
     */
    val multiStoreCurbsideOrders = mutableListOf<OrderDetailsVO>()
    /**
     * Keyed by order number; each value holds the store views built from that order's grouped
     * items.
     */
    val multiStoreCurbsideViewOrderDetails: HashMap<String, List<CurbsideStoreViewOrderDetails>> = HashMap()
    val singleStoreCurbsideViewOrderDetails: HashMap<String, List<CurbsideStoreViewOrderDetails>> = HashMap()

    /**
     * Chooses the summary screen rather than the details screen in launchOrderDetails.
     */
    private var isMultipleOrders = false
    private var isWithinCurbsideHours = false
    private var isOrderReadyForPickup = false
    /**
     * Built once at construction and passed to every B2B order detail request.
     */
    private var orderId: String = OrderUtilsB2B.constructOrderId()

    /**
     * Computed once at construction and passed with both kinds of order detail request.
     */
    val hashCode = hashCode()

    /**
     * Set only by determineCurbsideButtonForSingleOrder and read by both event senders and
     * launchOrderDetails; null until then and after clearData.
     */
    private var curbsideOrderDetailsVO: OrderDetailsVO? = null

    /**
     * Resets all curbside state; view, source, orderId and hashCode are kept.
     */
    override fun clearData() {
        isWithinCurbsideHours = false
        isOrderReadyForPickup = false
        singleStoreCurbsideOrders.clear()
        multiStoreCurbsideOrders.clear()
        multiStoreCurbsideViewOrderDetails.clear()
        singleStoreCurbsideViewOrderDetails.clear()
        curbsideOrderDetailsVO = null
        isMultipleOrders = false
    }

    override fun getOrderDetails(orderNumber: String?) {
        // A null or empty order number sends no request; B2B or B2X sessions use the B2B endpoint,
        // all others the customer endpoint.
        if (orderNumber != null && !StringUtils.isEmpty(orderNumber)) {
            if (UserSession.getInstance().isB2BorB2XUser) {
                OrderUtilsB2B.getOnlineOrderDetail(orderNumber, orderId, null, null, null, null, hashCode)
            } else {
                OrderUtils.getCustomerOrderDetails(orderNumber, hashCode)
            }
        }
    }

    /**
     * Returns the first order, in list order, that no dismissed entry refers to, or null when
     * every order has been dismissed.
     */
    override fun getFirstApplicableOrderId(last30DaysOrders: List<Order>, dismissedOrdersWithDate: List<String>?): String? {
        if (dismissedOrdersWithDate != null && !dismissedOrdersWithDate.isEmpty()) {
            for (order in last30DaysOrders) {
                var toContinue = false
                for (dismissedOrderWithDate in dismissedOrdersWithDate) {
                    // A dismissed entry matches by substring, so an entry holding an order id
                    // along with a date still matches that order.
                    if (dismissedOrderWithDate.contains(order.orderId)) {
                        toContinue = true
                        break
                    }
                }
                if (!toContinue) {
                    return order.orderId
                }
            }
            return null
        } else {
            // With no dismissed entries the first order is returned, or null when
            // last30DaysOrders is empty.
            return last30DaysOrders.firstOrNull()?.orderId
        }
    }

    /**
     * Returns false for a null order or a fulfillment method not listed below.
     */
    override fun shouldDisplayOrderStatusCard(orderDetailsVO: OrderDetailsVO?, isFromInstore: Boolean): Boolean {
        var result = false
        orderDetailsVO?.let {
            when (orderDetailsVO.fulfillmentMethod) {
                // Store pickup orders always show from in-store; elsewhere they show only when the
                // order is a single-store order.
                OrderFulfillmentType.BuyOnlinePickupInStore, OrderFulfillmentType.BuyOnlineShipToStore -> result = if (!isFromInstore) it.isSingleStoreOrder else true
                OrderFulfillmentType.ShipToHome -> result = true
                else -> result = false
            }
        }
        return result
    }

    /**
     * Grouping must run first, because the button choice reads the lists it fills.
     */
    fun determineCurbsideEligibility(orders: List<OrderDetailsVO?>) {
        groupOrders(orders)
        showHideCurbsideButton()
    }

    private fun groupOrders(orderDetailsVOs: List<OrderDetailsVO?>) {
        // The geofenced id "57" becomes "0057" below, and a non-numeric id becomes "0000".
        val selectedStoreId = UserSession.getInstance().geofencedStoreId
        // Store numbers are compared as zero-padded four-digit strings
        val storeId = java.lang.String.format("%04d", if (selectedStoreId.toIntOrNull() == null) 0 else selectedStoreId.toInt())
        for (currentCurbsideOrder in orderDetailsVOs) {
            val currentOrderLineItems = currentCurbsideOrder?.items
            // Orders that are null or have no line items are skipped.
            if (currentCurbsideOrder == null || currentOrderLineItems == null || currentOrderLineItems.isEmpty()) {
                continue
            }
            if (currentCurbsideOrder.isCurbsideAvailable) {
                val groupedItems = CurbsideHelperUtils.groupLineItemByStores(currentOrderLineItems)
                // An order qualifies only when it has a group for the geofenced store with at
                // least one ready item. The number of store groups then decides the list: items at
                // 0057 and 0102 make it a multi-store order.
                if (groupedItems.size > 0 && groupedItems.containsKey(storeId)) {
                    val items = groupedItems[storeId]
                    if ((items?.itemsReady?.size ?: 0) > 0) {
                        if (groupedItems.size == 1) {
                            singleStoreCurbsideOrders.add(currentCurbsideOrder)
                            singleStoreCurbsideViewOrderDetails[currentCurbsideOrder.orderNumber] = CurbsideHelperUtils.generateStoreViews(groupedItems, true)
                        } else {
                            multiStoreCurbsideOrders.add(currentCurbsideOrder)
                            multiStoreCurbsideViewOrderDetails[currentCurbsideOrder.orderNumber] = CurbsideHelperUtils.generateStoreViews(groupedItems, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * With no qualifying orders the button is hidden, with exactly one the single-order path runs,
     * and with two or more the multiple-order view is built. For example, one single-store and one
     * multi-store order make two.
     */
    override fun showHideCurbsideButton() {
        if (singleStoreCurbsideOrders.isEmpty() && multiStoreCurbsideOrders.isEmpty()) {
            hideCurbsideButton()
        } else if (singleStoreCurbsideOrders.size + multiStoreCurbsideOrders.size == 1) {
            determineCurbsideButtonForSingleOrder()
        } else {
            createMultipleOrderCurbsideButton()
        }
    }

    override fun createMultipleOrderCurbsideButton() {
        isMultipleOrders = true
        view.createMultipleOrderCurbsideView(singleStoreCurbsideOrders.size + multiStoreCurbsideOrders.size)
    }

    override fun hideCurbsideButton() {
        isMultipleOrders = false
        view.hideCurbsideButton()
    }

    /**
     * Expects exactly one order across both lists, as showHideCurbsideButton ensures. A
     * multi-store order takes precedence; otherwise the single-store order is used.
     */
    override fun determineCurbsideButtonForSingleOrder() {
        isMultipleOrders = false
        if (multiStoreCurbsideOrders.size == 1 && multiStoreCurbsideViewOrderDetails.containsKey(multiStoreCurbsideOrders[0].orderNumber)) {
            curbsideOrderDetailsVO = multiStoreCurbsideOrders[0]
            val curbsideStoreViewOrderDetailsList = multiStoreCurbsideViewOrderDetails[curbsideOrderDetailsVO?.orderNumber]
            curbsideStoreViewOrderDetailsList?.run {
                createCurbsideButton(this, true)
            }
        } else {
            curbsideOrderDetailsVO = singleStoreCurbsideOrders[0]
            // The pickup store is read from the fulfillment of the order's first line item.
            val pickupStore: PickUpStore? = CurbsideHelperUtils.getPickupStoreB2BAndB2C(singleStoreCurbsideOrders[0].orderDetails.lineItems.lineItem[0].fulfillment)
            val storeNumber = pickupStore?.number
            curbsideOrderDetailsVO?.let { orderDetailsVO ->
                val storeId = if (storeNumber?.toIntOrNull() == null) 0 else storeNumber.toInt()
                orderDetailsVO.storeNumber = storeId
            }
            isWithinCurbsideHours = CurbsideHelperUtils.isWithinCurbsideHours(storeNumber.toString())
            // On the in-store homepage, "See Order Details" also counts as ready, in addition to
            // "Ready for Pickup"; both comparisons ignore case.
            isOrderReadyForPickup = if (source.equals("instore_homepage", true)) {
                curbsideOrderDetailsVO?.status.equals("Ready for Pickup", true) || curbsideOrderDetailsVO?.status.equals("See Order Details", true)
            } else {
                curbsideOrderDetailsVO?.status.equals("Ready for Pickup", true)
            }
            val itemCount = curbsideOrderDetailsVO?.orderDetails?.lineItems?.lineItem?.let {
                CurbsideHelperUtils.getPickedItemCount(it)
            } ?: 0
            // Picked items are compared with the total item count of the order's store views. If 3
            // are picked and the views total 3, the full single-store button is built; if the
            // views total 5, the partially complete button is built.
            if (isOrderReadyForPickup && itemCount > 0) {
                val listCurbsideStoreViewOrderDetails = singleStoreCurbsideViewOrderDetails[curbsideOrderDetailsVO?.orderNumber]
                var storeItemCount = 0
                listCurbsideStoreViewOrderDetails?.let {
                    it.forEach { curbsideStoreViewOrderDetails ->
                        storeItemCount += curbsideStoreViewOrderDetails.totalItemCount
                    }
                }
                if (storeItemCount == itemCount) {
                    listCurbsideStoreViewOrderDetails?.let {
                        createCurbsideButton(listCurbsideStoreViewOrderDetails, false)
                    }
                } else {
                    listCurbsideStoreViewOrderDetails?.let {
                        createCurbsideButton(listCurbsideStoreViewOrderDetails, true)
                    }
                }
            } else {
                // When the order is not ready or nothing is picked, the button is hidden and the
                // order's status is rewritten to the lowercase BeingProcessed name.
                view.hideCurbsideButton()
                isOrderReadyForPickup = false
                curbsideOrderDetailsVO?.let {
                    it.status = OrderStatusType.BeingProcessed.toString().lowercase(Locale.getDefault())
                }
            }
        }
    }

    /**
     * Only store views whose store number equals the geofenced store after zero-padding get a
     * button, so "57" and "0057" match.
     */
    override fun createCurbsideButton(curbsideStoreViewOrderDetails: List<CurbsideStoreViewOrderDetails>, isPartiallyComplete: Boolean) {
        val selectedStore = UserSession.getInstance().geofencedStoreVO.number
        for (currentStoreViewDetail in curbsideStoreViewOrderDetails) {
            val StoreNumberAPI = java.lang.String.format("%04d", if (currentStoreViewDetail.storeNumber.toIntOrNull() == null) 0 else currentStoreViewDetail.storeNumber.toInt())
            val StoreNumberSelected = java.lang.String.format("%04d", if (selectedStore.toIntOrNull() == null) 0 else selectedStore.toInt())
            if (StoreNumberSelected == StoreNumberAPI) {
                if (isPartiallyComplete) {
                    view.createCurbsideButtonForPartiallyCompleteOrder(currentStoreViewDetail)
                } else {
                    view.createSingleStoreCurbsideButton(currentStoreViewDetail)
                }
            }
        }
    }

    override fun sendCurbsideDetailsEvent() {
        // Curbside hours are checked again at send time, because the flag set when the button was
        // built may be out of date.
        isWithinCurbsideHours = CurbsideHelperUtils.isWithinCurbsideHours(curbsideOrderDetailsVO?.storeNumber.toString())
        // If no order is selected or it lacks a fulfillment type, no event is posted.
        val storeInsightEvent = curbsideOrderDetailsVO?.let { orderDetailsVO ->
            orderDetailsVO.fulfillmentTypeValue?.let { deliveryType ->
                CurbsideBottomSheetEvent(orderDetailsVO, CurbsideHelperUtils.getPickupStoreB2BAndB2C(curbsideOrderDetailsVO?.orderDetails?.lineItems?.lineItem?.get(0)?.fulfillment), isWithinCurbsideHours, isOrderReadyForPickup, deliveryType, curbsideOrderDetailsVO?.status ?: "", curbsideOrderDetailsVO?.items
                        ?: ArrayList(), CurbsideHelperUtils.getTrackingNumber(curbsideOrderDetailsVO), "true", true, false, source)
            }
        }
        // The event goes to the default EventBus, so only its current subscribers receive it.
        storeInsightEvent?.let { EventBus.getDefault().post(it) }
    }

    override fun sendCurbsideDetailsEvent(order: CurbsideStoreViewOrderDetails) {
        // Sends only that store view's tray items; nothing is sent until a curbside order has been
        // selected.
        curbsideOrderDetailsVO?.let { CurbsideHelperUtils.sendCurbsideDetailsEvent(it, order.itemsToShowInTray, false, "instore_homepage", null) }
    }

    /**
     * Multiple orders open a summary screen chosen by user type. A single order opens the details
     * screen with the selected order's number, id and store; these extras are null if no order was
     * selected.
     */
    override fun launchOrderDetails(context: Context) {

        var intent: Intent
        if (isMultipleOrders && UserSession.getInstance().isB2BorB2XUser) {
            intent = Intent(context, OrderSummaryActivityB2B::class.java)
            intent.putExtra("ORDER_TYPE", "B2B")
        } else if (isMultipleOrders && !UserSession.getInstance().isB2BorB2XUser) {
            intent = Intent(context, OrdersSummaryActivity::class.java)
            intent.putExtra("ORDER_TYPE", "B2C")
            intent.putExtra("screen_title", "Purchases")
            intent.putExtra("IS_FROM_INSTORE", true)
            intent.putExtra("KEY_IS_ONLINE_ORDERS_SELECTED", true)
        } else if (UserSession.getInstance().isB2BorB2XUser) {
            intent = Intent(context, OrderDetailsActivity::class.java)
            // SINGLE_TOP keeps a second details screen off the top of the back stack when one is
            // already showing.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("ORDER_NUMBER", curbsideOrderDetailsVO?.orderNumber)
            intent.putExtra("ORDER_TYPE", "B2B")
            intent.putExtra("ORDER_ID", curbsideOrderDetailsVO?.orderId)
            intent.putExtra("PREVIOUS_PAGE", "instore_homepage")
            // Casting the boxed store number to Serializable picks the Serializable putExtra
            // overload, which accepts a null value.
            intent.putExtra("storeNumber", curbsideOrderDetailsVO?.storeNumber as Serializable?)
        } else {
            intent = Intent(context, OrderDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("ORDER_NUMBER", curbsideOrderDetailsVO?.orderNumber)
            intent.putExtra("ORDER_TYPE", "B2C")
            intent.putExtra("ORDER_ID", curbsideOrderDetailsVO?.orderId)
            intent.putExtra("PREVIOUS_PAGE", "instore_homepage")
            intent.putExtra("storeNumber", curbsideOrderDetailsVO?.storeNumber as Serializable?)
        }
        context.startActivity(intent)
    }
}

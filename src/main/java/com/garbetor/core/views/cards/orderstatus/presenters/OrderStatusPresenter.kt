package com.garbetor.core.views.cards.orderstatus.presenters

import android.content.Context
import android.content.Intent

import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.orderstatus.contracts.OrderStatusContract
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails
import com.garbetor.user.Order.OrderUtils
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.activities.OrderDetailsActivity
import com.garbetor.user.activities.OrderSummaryActivityB2B
import com.garbetor.user.activities.OrdersSummaryActivity
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.order.Order

import de.greenrobot.event.EventBus

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class OrderStatusPresenter(var view: OrderStatusContract.View, val source: String) : OrderStatusContract.Presenter {

    val singleStoreCurbsideOrders = mutableListOf<OrderDetailsVO>()
    val multiStoreCurbsideOrders = mutableListOf<OrderDetailsVO>()
    val multiStoreCurbsideViewOrderDetails: HashMap<String, List<CurbsideStoreViewOrderDetails>> = HashMap()
    val singleStoreCurbsideViewOrderDetails: HashMap<String, List<CurbsideStoreViewOrderDetails>> = HashMap()

    private var isMultipleOrders = false
    private var isWithinCurbsideHours = false
    private var isOrderReadyForPickup = false
    private var orderId: String = OrderUtilsB2B.constructOrderId()

    /**
     * Network requests are tagged with this presenter's hash so responses can be matched back to
     * it.
     */
    val hashCode = hashCode()

    private var curbsideOrderDetailsVO: OrderDetailsVO? = null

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
        // Null or empty order numbers send no request.
        if (orderNumber != null && !StringUtils.isEmpty(orderNumber)) {
            if (UserSession.getInstance().isB2BorB2XUser) {
                OrderUtilsB2B.getOnlineOrderDetail(orderNumber, orderId, null, null, null, null, hashCode)
            } else {
                OrderUtils.getCustomerOrderDetails(orderNumber, hashCode)
            }
        }
    }

    override fun getFirstApplicableOrderId(last30DaysOrders: List<Order>, dismissedOrdersWithDate: List<String>?): String? {
        if (dismissedOrdersWithDate != null && !dismissedOrdersWithDate.isEmpty()) {
            for (order in last30DaysOrders) {
                var toContinue = false
                for (dismissedOrderWithDate in dismissedOrdersWithDate) {
                    // Dismissed entries carry the order id plus a date, so a substring match is
                    // used rather than equality; any entry containing the id skips that order.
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
            // With no dismissed entries the first order is returned unconditionally, so an empty
            // last30DaysOrders throws here instead of returning null.
            return last30DaysOrders[0].orderId
        }
    }

    override fun shouldDisplayOrderStatusCard(orderDetailsVO: OrderDetailsVO?, isFromInstore: Boolean): Boolean {
        var result = false
        orderDetailsVO?.let {
            when (orderDetailsVO.fulfillmentMethod) {
                // Pickup orders shown outside the in-store context need a single store; in-store,
                // every pickup order is shown.
                OrderFulfillmentType.BuyOnlinePickupInStore, OrderFulfillmentType.BuyOnlineShipToStore -> result = if (!isFromInstore) it.isSingleStoreOrder else true
                OrderFulfillmentType.ShipToHome -> result = true
                else -> result = false
            }
        }
        return result
    }

    fun determineCurbsideEligibility(orders: List<OrderDetailsVO?>) {
        // Grouping must run before the button decision, since showHideCurbsideButton reads only
        // the lists groupOrders fills; clearData should be called first or earlier results
        // accumulate.
        groupOrders(orders)
        showHideCurbsideButton()
    }

    private fun groupOrders(orderDetailsVOs: List<OrderDetailsVO?>) {
        val selectedStoreId = UserSession.getInstance().geofencedStoreId
        // Store numbers are compared as zero-padded four-digit strings
        val storeId = java.lang.String.format("%04d", if (selectedStoreId.toIntOrNull() == null) 0 else selectedStoreId.toInt())
        for (currentCurbsideOrder in orderDetailsVOs) {
            val currentOrderLineItems = currentCurbsideOrder?.items
            if (currentCurbsideOrder == null || currentOrderLineItems == null || currentOrderLineItems.isEmpty()) {
                continue
            }
        }
    }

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

    override fun determineCurbsideButtonForSingleOrder() {
        isMultipleOrders = false
        // A multi-store order is always shown as partially complete because some of its items are
        // at other stores.
        if (multiStoreCurbsideOrders.size == 1 && multiStoreCurbsideViewOrderDetails.containsKey(multiStoreCurbsideOrders[0].orderNumber)) {
            curbsideOrderDetailsVO = multiStoreCurbsideOrders[0]
            val curbsideStoreViewOrderDetailsList = multiStoreCurbsideViewOrderDetails[curbsideOrderDetailsVO?.orderNumber]
            curbsideStoreViewOrderDetailsList?.run {
                createCurbsideButton(this, true)
            }
        }
    }

    override fun createCurbsideButton(curbsideStoreViewOrderDetails: List<CurbsideStoreViewOrderDetails>, isPartiallyComplete: Boolean) {
        val selectedStore = UserSession.getInstance().geofencedStoreVO.number
        for (currentStoreViewDetail in curbsideStoreViewOrderDetails) {
            // Both sides are normalised to zero-padded four-digit strings so "121" and "0121"
            // match; an unparsable number becomes "0000" on either side, so two unparsable values
            // also match.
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
    }

    override fun sendCurbsideDetailsEvent(order: CurbsideStoreViewOrderDetails) {
    }

    override fun launchOrderDetails(context: Context) {

        var intent: Intent
        // isMultipleOrders decides between the orders list and a single order's details; it is set
        // by whichever button method ran last.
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
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra("ORDER_NUMBER", curbsideOrderDetailsVO?.orderNumber)
            intent.putExtra("ORDER_TYPE", "B2B")
            intent.putExtra("ORDER_ID", curbsideOrderDetailsVO?.orderId)
            intent.putExtra("PREVIOUS_PAGE", "instore_homepage")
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

/*
 * Defines the view and presenter contract for the order status card's curbside button: the
 * presenter chooses between a single-store button, a partially complete variant, a multiple-order
 * view carrying a ready-for-pickup count, or hiding it, and the view renders that choice. The
 * presenter also picks an order id, decides whether the card shows, sends curbside details events,
 * clears data and loads or launches order details.
 */
package com.garbetor.core.views.cards.orderstatus.contracts

import android.content.Context

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.rn.curbside.CurbsideStoreViewOrderDetails
import com.garbetor.user.network.response.order.Order

interface OrderStatusContract {

    interface View {
        fun createSingleStoreCurbsideButton(order: CurbsideStoreViewOrderDetails)
        fun createCurbsideButtonForPartiallyCompleteOrder(order: CurbsideStoreViewOrderDetails)
        fun createMultipleOrderCurbsideView(totalOrdersReadyForPickup: Int)
        fun hideCurbsideButton()
    }

    interface Presenter {
        fun determineCurbsideButtonForSingleOrder()
        fun createMultipleOrderCurbsideButton()
        /**
         * isPartiallyComplete selects the partially complete button variant.
         */
        fun createCurbsideButton(curbsideStoreViewOrderDetails: List<CurbsideStoreViewOrderDetails>, isPartiallyComplete: Boolean)
        fun hideCurbsideButton()
        fun sendCurbsideDetailsEvent()
        fun sendCurbsideDetailsEvent(order: CurbsideStoreViewOrderDetails)
        /**
         * The result is nullable, so callers must handle the case where no order id is chosen.
         */
        fun getFirstApplicableOrderId(last30DaysOrders : List<Order>, dismissedOrdersWithDate : List<String>?): String?
        fun shouldDisplayOrderStatusCard(orderDetailsVO: OrderDetailsVO?, isFromInstore: Boolean): Boolean
        fun showHideCurbsideButton()
        fun clearData()
        fun launchOrderDetails(context : Context)
        fun getOrderDetails(orderNumber: String?)
    }


}

/*
 * Contract for a store of order summaries and details, with lifecycle calls for the underlying
 * database. updateOrderList and updateListOrdersCurrentSearch have empty default bodies, so an
 * implementation may leave them out, and calls to them then do nothing. Orders are looked up and
 * updated by orderId.
 */
package com.garbetor.user.Order

import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B

interface IRealmDBHelperB2BOrder {
    fun isRealmClosed(): Boolean
    fun initializeRealm()
    fun getTotalOrdersCountInDB():Int
    fun getOrdersCountCurrentSearch():Int
    fun clearCurrentSearch()
    fun updateOrderList(items: MutableList<OrderDetailsVOB2B>) {

    }
    fun clearRealmTables()
    fun isDetailsAvailableForOnlineOrder(orderNumber: String, orderId: String): Boolean
    fun isDetailsAvailableForInstoreOrder(transactionId: Int, registerNo: Int, storeNo: Int, orderId: String): Boolean
    fun getPositionOfOrderInCurrentSearch(orderId: String): Int
    fun addOrderHistoryToDB(orderHistoryResponseB2B: OrderHistoryResponseB2B.Order, isOnlineOrder: Boolean, orderId: String)
    fun insertOrderDetailsToDB(orderDetail: OrderDetailsVOB2B, isOnlineOrder: Boolean, orderId: String)
    fun getOrdersForCurrentSearch():  List<OrderDetailsVOB2B>
    /**
     * The return type is nullable, so callers must handle a null result.
     */
    fun getOrderById(orderId: String):OrderDetailsVOB2B?
    fun updateJobName(orderId: String,jobName:String)
    fun updateListOrdersCurrentSearch(orderNumber: String, isOnlineOrder: Boolean, orderId: String) {

    }
    fun closeRealm()
}

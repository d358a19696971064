/*
 * Keeps orders in one in-memory list and implements the order store contract, so the Realm
 * lifecycle calls do nothing and isRealmClosed is always false. addOrderHistoryToDB creates or
 * refreshes a summary entry from a history response. insertOrderDetailsToDB swaps in a detailed
 * record that inherits fields from that summary. Lookups match on orderId. Writes rebuild the list
 * instead of inserting into it, and the total and current-search counts both return its size.
 */
package com.garbetor.user.Order

import com.garbetor.rn.utils.CurbsideHelperUtils
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B

class DataHelperB2BOrder : IRealmDBHelperB2BOrder {

    /**
     * Replaced as a whole on writes; after updateOrderList it is the very list the caller passed
     * in.
     */
    private var ordersList: List<OrderDetailsVOB2B> = ArrayList()

    override fun isRealmClosed(): Boolean {
        return false
    }

    override fun getTotalOrdersCountInDB(): Int {
        return ordersList.size
    }

    override fun getOrdersCountCurrentSearch(): Int {
        return ordersList.size
    }

    override fun clearCurrentSearch() {
        ordersList = ArrayList()
    }

    override fun updateOrderList(items: MutableList<OrderDetailsVOB2B>) {
        ordersList = items
    }

    override fun initializeRealm() {
    }

    override fun clearRealmTables() {
        ordersList = ArrayList()
    }

    override fun isDetailsAvailableForOnlineOrder(orderNumber: String, orderId: String): Boolean {
        // Details count as available only when an entry with this orderId exists and its lineItems
        // is non-null and non-empty.
        var order = ordersList.find { x -> x.orderId.equals(orderId) }
        return order != null && order!!.lineItems != null && order!!.lineItems!!.isNotEmpty()
    }

    override fun isDetailsAvailableForInstoreOrder(transactionId: Int, registerNo: Int, storeNo: Int, orderId: String): Boolean {
        // Builds a receipt number from the transaction, register and store numbers, then runs the
        // online check with it.
        return isDetailsAvailableForOnlineOrder(OrderUtilsB2B.constructReceiptNo(transactionId,registerNo,storeNo),orderId)
    }

    /**
     * Returns the index of the last entry whose orderId matches, and 0 when none does. For [A, B,
     * A] and A this gives 2.
     */
    override fun getPositionOfOrderInCurrentSearch(orderId: String): Int {
        var currentIndex = 0
        var returnIndex = 0
        ordersList.forEach {
            if (orderId.equals(it.orderId))returnIndex = currentIndex
            currentIndex++
        }
        return returnIndex
    }

    override fun addOrderHistoryToDB(orderHistoryResponseB2B: OrderHistoryResponseB2B.Order, isOnlineOrder: Boolean, orderId: String) {
        var receiptNo : String = ""
        // Only in-store orders get a receipt number; online orders keep the blank initial value.
        if (!isOnlineOrder) {
             receiptNo = OrderUtilsB2B.constructReceiptNo(orderHistoryResponseB2B.transactionId,orderHistoryResponseB2B.registerNumber,orderHistoryResponseB2B.storeNumber)
        }
        var orderDetailsVOB2B = ordersList.find { x -> x.orderId.equals(orderId) }
        // orderNumber, receipt number and orderId are set only when a new entry is created, so an
        // existing entry keeps its own values.
        if (orderDetailsVOB2B == null) {
            orderDetailsVOB2B = OrderDetailsVOB2B()
            orderDetailsVOB2B!!.orderNumber = orderHistoryResponseB2B.orderNumber
            orderDetailsVOB2B!!.inStoreReceiptNumber = receiptNo
            orderDetailsVOB2B!!.orderId = orderId
        }
        orderDetailsVOB2B.salesDate = orderHistoryResponseB2B.salesDate
        orderDetailsVOB2B.orderOriginalSalesDate = orderHistoryResponseB2B.salesDate
        orderDetailsVOB2B.isOnlineOrder = isOnlineOrder
        // A null total becomes 0.0 for grandTotalAmount, while orderOriginalGrandTotal keeps the
        // null.
        orderDetailsVOB2B.grandTotalAmount = orderHistoryResponseB2B.totalAmount ?: 0.0
        orderDetailsVOB2B.orderOriginalGrandTotal = orderHistoryResponseB2B.totalAmount
        orderDetailsVOB2B.storeName = orderHistoryResponseB2B.storeName
        orderDetailsVOB2B.transactionId = orderHistoryResponseB2B.transactionId
        orderDetailsVOB2B.registerNumber = orderHistoryResponseB2B.registerNumber
        orderDetailsVOB2B.storeNumber = orderHistoryResponseB2B.storeNumber
        orderDetailsVOB2B.receiptDetails = orderHistoryResponseB2B.receiptDetails
        orderDetailsVOB2B.poJobName=orderHistoryResponseB2B.poJobName
        orderDetailsVOB2B.purchaserId =orderHistoryResponseB2B.purchaserId
        orderDetailsVOB2B.encryptedReceiptRequest=orderHistoryResponseB2B.encryptedReceiptRequest
        orderDetailsVOB2B.encryptedBigReceiptRequest=orderHistoryResponseB2B.encryptedBigReceiptRequest
        var tempOrderDetailsVOB2BList : MutableList<OrderDetailsVOB2B> = ArrayList()
        var found = false
        // Rebuilds the list and puts the updated entry where the match was; the stored storeName
        // wins over the one just copied from the response.
        ordersList.forEach {
            if (it.orderId.equals(orderId)) {
                orderDetailsVOB2B!!.storeName = it.storeName
                tempOrderDetailsVOB2BList.add(orderDetailsVOB2B)
                found = true
            } else tempOrderDetailsVOB2BList.add(it)
        }
        // An order not yet in the list is added at the end.
        if (!found) {
            tempOrderDetailsVOB2BList.add(orderDetailsVOB2B!!)
        }
        ordersList = tempOrderDetailsVOB2BList
    }

    override fun insertOrderDetailsToDB(orderDetail: OrderDetailsVOB2B, isOnlineOrder: Boolean, orderId: String) {
        // The receipt number is built from the detail's own ids, before the block below overwrites
        // them with the summary's ids.
        if (!isOnlineOrder) {
            orderDetail!!.inStoreReceiptNumber = OrderUtilsB2B.constructReceiptNo(orderDetail.transactionId,orderDetail.registerNumber,orderDetail.storeNumber)
        }
        orderDetail!!.isOnlineOrder = isOnlineOrder
        var orderDetailsVOB2B  = ordersList.find { x -> x.orderId.equals(orderId) }
        // When a summary exists, its identity, store, dates and receipt fields overwrite the
        // detail's. The original grand total falls back to the detail's grandTotalAmount, and
        // curbside eligibility is computed from the detail's line items.
        if (orderDetailsVOB2B != null) {

            orderDetail!!.storeName = orderDetailsVOB2B.storeName
            orderDetail!!.orderNumber = orderDetailsVOB2B.orderNumber
            orderDetail!!.orderOriginalSalesDate = orderDetailsVOB2B.orderOriginalSalesDate
            orderDetail!!.orderOriginalGrandTotal = orderDetailsVOB2B.orderOriginalGrandTotal ?: orderDetail!!.grandTotalAmount
            orderDetail!!.transactionId = orderDetailsVOB2B!!.transactionId
            orderDetail!!.registerNumber = orderDetailsVOB2B!!.registerNumber
            orderDetail!!.storeNumber = orderDetailsVOB2B!!.storeNumber
            orderDetail!!.receiptDetails = orderDetailsVOB2B!!.receiptDetails
            orderDetail!!.curbsideAvailable = CurbsideHelperUtils.checkIfCurbsideEligibleB2B(orderDetail.lineItems)
        }
        orderDetail!!.orderId = orderId
        var tempOrderDetailsVOB2BList : MutableList<OrderDetailsVOB2B> = ArrayList()

        // Nothing is appended here, so a detail whose orderId is not already in the list never
        // gets stored.
        ordersList.forEach {

            if (it.orderId.equals(orderId)) {
                orderDetail!!.storeName = it.storeName
                tempOrderDetailsVOB2BList.add(orderDetail)
            } else tempOrderDetailsVOB2BList.add(it)
        }
        ordersList = tempOrderDetailsVOB2BList
    }

    override fun getOrdersForCurrentSearch(): List<OrderDetailsVOB2B> {
        return ordersList
    }

    override fun getOrderById(orderId: String): OrderDetailsVOB2B {
        // first throws NoSuchElementException when no order has this orderId.
        return ordersList.first { s -> s.orderId.equals(orderId) }
    }

    override fun updateJobName(orderId: String, jobName: String) {
        var tempOrderDetailsVOB2BList : MutableList<OrderDetailsVOB2B> = ArrayList()
        ordersList.forEach {

            // The matching entry is changed in place, so anything that still holds the old list
            // also sees the new job name.
            if (it.orderId.equals(orderId)) {
                it.poJobName = jobName
                tempOrderDetailsVOB2BList.add(it)
            } else tempOrderDetailsVOB2BList.add(it)
        }
        ordersList = tempOrderDetailsVOB2BList
    }

    override fun closeRealm() {
    }

}

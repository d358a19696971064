/*
 * Keeps B2B order details in a Realm database named thd.realm.orders, alongside an in-memory list
 * of the orders that belong to the current search. initializeRealm must run before any other
 * database method, since each one reads the lateinit mRealm, and closeRealm ends its use.
 * addOrderHistoryToDB usually writes an order summary first, and insertOrderDetailsToDB later
 * stores the full details; the latter keeps the summary's original sales date, total, store and
 * receipt fields when a record with the same orderId already exists. getOrdersForCurrentSearch
 * joins the two, returning only stored orders whose orderId appears in the search list.
 */
package com.garbetor.user.Order

import com.garbetor.core.events.Event
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.rn.utils.CurbsideHelperUtils
import com.garbetor.user.model.b2b.order.OrderDetailsVOB2B
import com.garbetor.user.network.b2b.response.order.OrderHistoryResponseB2B

import io.realm.Realm
import io.realm.RealmConfiguration

class RealmDbHelperB2BOrder : IRealmDBHelperB2BOrder {

    /**
     * Assigned by initializeRealm; any use before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mRealm: Realm

    data class ClearDBEvent(val isSuccess: Boolean, val hashcode: Int): Event
    data class OrderCurrentSearch(val orderId: String, val orderNumber: String, val isOnline: Boolean)

    /**
     * Gets one entry per updateListOrdersCurrentSearch call, in call order, with no duplicate
     * check, so the same orderId can appear more than once; clearCurrentSearch replaces the list
     * rather than emptying it in place.
     */
    var listOrdersForCurrentSearch = mutableListOf<OrderCurrentSearch>()

    override fun initializeRealm() {
        mRealm = Realm.getInstance(realmConfig)
    }

    override fun closeRealm() {
        mRealm.close()
    }

    override fun isRealmClosed() = mRealm.isClosed

    override fun getTotalOrdersCountInDB(): Int {
        return mRealm.where(OrderDetailsVOB2B::class.java).count().toInt()
    }

    override fun getOrdersCountCurrentSearch(): Int {
        return listOrdersForCurrentSearch.size
    }

    override fun clearCurrentSearch() {
        listOrdersForCurrentSearch = mutableListOf()
    }

    /**
     * Deletes every object of every class in this Realm, not just orders, in one write
     * transaction; the in-memory search list is left as it is.
     */
    override fun clearRealmTables() {
        mRealm.beginTransaction()
        mRealm.deleteAll()
        mRealm.commitTransaction()
    }

    /**
     * An order counts as available only if a record with this orderId exists and its lineItems is
     * non-null and non-empty, so a record saved only by addOrderHistoryToDB, which sets no line
     * items, is not enough on its own; the lookup uses orderId alone.
     */
    override fun isDetailsAvailableForOnlineOrder(orderNumber: String, orderId: String): Boolean {
        var isAvailable = false
        mRealm.beginTransaction()
        val orderDetailsVO = mRealm.where(OrderDetailsVOB2B::class.java).equalTo("orderId", orderId).findFirst()
        if (orderDetailsVO != null && orderDetailsVO.lineItems?.isNotEmpty() == true) {
            isAvailable = true
        }
        mRealm.commitTransaction()
        return isAvailable
    }

    /**
     * Builds the receipt number from the three in-store fields and passes it on, but the match is
     * still made by orderId only.
     */
    override fun isDetailsAvailableForInstoreOrder(transactionId: Int, registerNo: Int, storeNo: Int, orderId: String): Boolean {
        val concatenatedNo = OrderUtilsB2B.constructReceiptNo(transactionId,registerNo,storeNo)
        return isDetailsAvailableForOnlineOrder(concatenatedNo, orderId)
    }

    override fun updateOrderList(list: MutableList<OrderDetailsVOB2B>) {
        super.updateOrderList(list)
    }

    // Returns the last matching index, or 0 when no entry matches
    override fun getPositionOfOrderInCurrentSearch(orderId: String): Int {
        var position = 0
        // The scan never stops early, so with duplicates the later index wins; for example, ids
        // [a, b, a] searched for a give 2.
        listOrdersForCurrentSearch.forEachIndexed { index, search ->
            if (orderId == search.orderId) {
                position = index
            }
        }
        return position
    }


    override fun addOrderHistoryToDB(orderHistoryResponseB2B: OrderHistoryResponseB2B.Order, isOnlineOrder: Boolean, orderId: String) {

        mRealm.beginTransaction()

        // Online orders get an empty receipt number and in-store orders get one built from their
        // transaction, register and store numbers; it is applied only when a new record is
        // created.
        val concatenatedNo: String = if(!isOnlineOrder) OrderUtilsB2B.constructReceiptNo(orderHistoryResponseB2B.transactionId,
                orderHistoryResponseB2B.registerNumber, orderHistoryResponseB2B.storeNumber)
                else ""

        var orderDetailsVO = mRealm.where(OrderDetailsVOB2B::class.java).equalTo("orderId", orderId).findFirst()
        // orderNumber, receipt number and orderId are set only for a new record, so an existing
        // record keeps its own, while every field below is overwritten on each call.
        if(orderDetailsVO == null){
            orderDetailsVO = OrderDetailsVOB2B()
            orderDetailsVO.orderNumber = orderHistoryResponseB2B.orderNumber
            orderDetailsVO.inStoreReceiptNumber = concatenatedNo
            orderDetailsVO.orderId = orderId
        }
        orderDetailsVO.salesDate = orderHistoryResponseB2B.salesDate
        orderDetailsVO.orderOriginalSalesDate = orderHistoryResponseB2B.salesDate
        orderDetailsVO.isOnlineOrder = isOnlineOrder
        // A null total becomes 0.0 for grandTotalAmount, while orderOriginalGrandTotal keeps the
        // null, which insertOrderDetailsToDB later treats as missing.
        orderDetailsVO.grandTotalAmount = orderHistoryResponseB2B.totalAmount ?: 0.0
        orderDetailsVO.orderOriginalGrandTotal = orderHistoryResponseB2B.totalAmount
        orderDetailsVO.storeName = orderHistoryResponseB2B.storeName

        orderDetailsVO.transactionId = orderHistoryResponseB2B.transactionId
        orderDetailsVO.registerNumber = orderHistoryResponseB2B.registerNumber
        orderDetailsVO.storeNumber = orderHistoryResponseB2B.storeNumber
        orderDetailsVO.receiptDetails = orderHistoryResponseB2B.receiptDetails
        orderDetailsVO.purchaserId = orderHistoryResponseB2B.purchaserId

        mRealm.insertOrUpdate(orderDetailsVO)
        mRealm.commitTransaction()

    }

    override fun updateListOrdersCurrentSearch(orderNumber: String, isOnlineOrder: Boolean, orderId: String) {
        listOrdersForCurrentSearch += OrderCurrentSearch(orderId, orderNumber, isOnlineOrder)
    }

    override fun insertOrderDetailsToDB(orderDetail: OrderDetailsVOB2B, isOnlineOrder: Boolean, orderId: String) {
        mRealm.beginTransaction()

        // The receipt number is built from the incoming object's own numbers, before the block
        // below may replace those numbers with the stored ones.
        if(!isOnlineOrder) {
            orderDetail.inStoreReceiptNumber = OrderUtilsB2B.constructReceiptNo(orderDetail.transactionId,
                    orderDetail.registerNumber, orderDetail.storeNumber)
        }

        orderDetail.isOnlineOrder = isOnlineOrder

        //below logic is to keep sales and total fields to older states
        val foundRealm = mRealm.where(OrderDetailsVOB2B::class.java).equalTo("orderId", orderId).findFirst()
        // When a record exists, its identity and original values replace the incoming ones;
        // orderOriginalGrandTotal falls back to the incoming grandTotalAmount only when the stored
        // value is null, and curbside eligibility is computed from the line items only in this
        // branch.
        if(foundRealm!=null){
            orderDetail.storeName = foundRealm.storeName
            orderDetail.orderNumber = foundRealm.orderNumber
            orderDetail.orderOriginalSalesDate = foundRealm.orderOriginalSalesDate
            orderDetail.orderOriginalGrandTotal = foundRealm.orderOriginalGrandTotal ?: orderDetail.grandTotalAmount

            orderDetail.transactionId = foundRealm.transactionId
            orderDetail.registerNumber = foundRealm.registerNumber
            orderDetail.storeNumber = foundRealm.storeNumber
            orderDetail.receiptDetails = foundRealm.receiptDetails
            orderDetail.purchaserId = foundRealm.purchaserId
            orderDetail.isCurbsideAvailable = CurbsideHelperUtils.checkIfCurbsideEligibleB2B(orderDetail.lineItems)
        }
        // Set after the copy so the upsert targets the same record the lookup found.
        orderDetail.orderId = orderId
        mRealm.insertOrUpdate(orderDetail)
        mRealm.commitTransaction()
    }

    override fun getOrdersForCurrentSearch(): List<OrderDetailsVOB2B> {
        val ordersList = mutableListOf<OrderDetailsVOB2B>()
        // Every stored order is loaded and then filtered, so the cost follows the table size, and
        // results come in Realm's order, not the search list's.
        mRealm.where(OrderDetailsVOB2B::class.java).findAll()?.forEach {
            ordersList.add(it)
        }
        // keep only the stored orders that belong to the current search
        ordersList.retainAll {
            listOrdersForCurrentSearch.any { search -> search.orderId == it.orderId }
        }
        AppLogger.e("DataHelperB2BOrder", "DataHelperB2BOrder ordersList length = ${ordersList.size}")
        return ordersList
    }


    /**
     * The result is a managed object tied to mRealm, or null when no record has this orderId.
     */
    override fun getOrderById(orderId: String) : OrderDetailsVOB2B? {
        return mRealm.where(OrderDetailsVOB2B::class.java).equalTo("orderId", orderId).findFirst()
    }

    /**
     * When no record matches, only an empty transaction is opened and committed.
     */
    override fun updateJobName(orderId : String, jobName : String){
        mRealm.beginTransaction()
        var orderDetailsVO = mRealm.where(OrderDetailsVOB2B::class.java).equalTo("orderId", orderId ).findFirst()
        if(orderDetailsVO!=null){
            orderDetailsVO.pOJobName = jobName
            mRealm.insertOrUpdate(orderDetailsVO)
        }
        mRealm.commitTransaction()
    }

    /**
     * A new configuration is built on each access; on a schema change the stored orders are
     * deleted instead of migrated.
     */
    private val realmConfig: RealmConfiguration
        get() = RealmConfiguration.Builder()
            .name("thd.realm.orders")
            .schemaVersion(1)
            .deleteRealmIfMigrationNeeded()
            .build()

}

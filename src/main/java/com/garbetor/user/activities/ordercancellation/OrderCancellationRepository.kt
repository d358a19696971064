/*
 * Builds the data behind an order-cancellation screen and sends the cancel request. The order
 * comes from a local Realm store: B2B orders are read by orderId and mapped to the consumer
 * OrderDetailsVO shape, and other orders are looked up by orderNumber. Its fulfillment type
 * decides which line items are offered, how delivery-related products are grouped and which pickup
 * and mixed flags are set. The cancel call picks an endpoint by fulfillment type, runs on the IO
 * dispatcher and turns every failure into a Result.Error.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.Environment
import com.garbetor.core.network.Result
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.Order.RealmDbHelperB2BOrder
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.request.Order.CancelOrder.CancelOrderRequestWrapper
import com.garbetor.user.network.response.order.LineItem

import io.realm.Realm
import io.realm.RealmConfiguration

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * orderType equal to "B2B" selects the B2B lookup by orderId, any other value uses orderNumber,
 * and subOrderType is only read for B2B mixed orders.
 */
class OrderCancellationRepository(
        private val orderType: String?,
        private val orderId: String?,
        private val orderNumber: String?,
        private var subOrderType: String? = null,
) {

    enum class QuantityError {
        QUANTITY_MAX, QUANTITY_ZERO, QUANTITY_EMPTY, NONE
    }

    /**
     * Cancels an order based on the provided order fulfillment type and cancel order request data.
     * @param orderFulfillmentType The fulfillment type of the order.
     * @param cancelOrderRequestWrapper The cancel order request data.
     * @return A Result indicating the success or failure of the order cancellation.
     *         - If successful, it returns a Result.Success(true).
     *         - If an error occurs, it returns a Result.Error with an associated Exception.
     */
    suspend fun cancelOrder(orderFulfillmentType: OrderFulfillmentType?, cancelOrderRequestWrapper: CancelOrderRequestWrapper?): Result<Boolean> {
        // Appliance uses the CancelApplianceOrder endpoint, and every other type, null included,
        // uses CancelBopisOrder. A URL that cannot be resolved becomes an empty string.
        val completeUrl = if (orderFulfillmentType == OrderFulfillmentType.Appliance) Environment.getInstance().getCompleteUrl("CancelApplianceOrder", null) ?: "" else Environment.getInstance().getCompleteUrl("CancelBopisOrder", null) ?: ""
        val response = try {
            withContext(Dispatchers.IO) {
                RetrofitFactory.defaultBuilder(OrderCancellationApi::class.java).cancelOrder(completeUrl, cancelOrderRequestWrapper)
            }
        } catch (exception: Exception) {
            // A thrown network exception becomes null and ends in the same Result.Error as an HTTP
            // failure.
            null
        }
        return if (response != null && response.isSuccessful && response.body() != null) {
            // Only a status code of "0" in the body counts as success. Any other code fails even
            // on HTTP 200, and every error carries an empty message.
            if (response.body()!!.cancelOrderResponse.statusCode == "0") {
                Result.Success(true)
            } else {
                Result.Error(Exception(""))
            }
        } else {
            Result.Error(Exception(""))
        }
    }

    /**
 * Fetches order details and creates an OrderCancellationDataModel based on this repository's order identifiers.
 * @return An OrderCancellationDataModel containing the order details and cancellation options.
 */
fun fetchOrderDetailsDataModel(): OrderCancellationDataModel {
    var orderDetailsModel: OrderDetailsVO?
    if ("B2B" == orderType) {
        val realmHelperB2BOrder = RealmDbHelperB2BOrder()
        // The Realm must be initialized before getOrderById is called.
        realmHelperB2BOrder.initializeRealm()
        orderDetailsModel = orderId?.let { realmHelperB2BOrder.getOrderById(it) }?.let {
            OrderUtilsB2B.mapOrderDetailsB2BToOrderDetailsB2C(it)
        }
        // Copies the id onto the mapped model. This does nothing when no order was found.
        orderDetailsModel?.orderId = orderId
    } else {
        val realm: Realm = Realm.getInstance(getRealmConfig())
        // findFirst yields null when no stored order has this orderNumber.
        val result = realm.where(OrderDetailsVO::class.java).equalTo("orderNumber", orderNumber).findFirst()
        orderDetailsModel = result
    }
    // A missing order or missing fulfillment method falls back to BuyOnlinePickupInStore.
    val statusVO: OrderFulfillmentType = orderDetailsModel?.fulfillmentMethod ?: OrderFulfillmentType.BuyOnlinePickupInStore

    // && binds before ||, so ship-to-store shows pickup for every user, while pickup-in-store
    // shows it only for B2B or B2X users.
    val showPickUp = (UserSession.getInstance().isB2BUser || UserSession.getInstance().isB2XUser)
            && statusVO == OrderFulfillmentType.BuyOnlinePickupInStore || statusVO == OrderFulfillmentType.BuyOnlineShipToStore
    val showMixed = statusVO != OrderFulfillmentType.BuyOnlineShipToStore

    // Pickup-in-store keeps every line item unfiltered. Other types drop hidden and
    // DD_RELATED_PRODUCT items and sort by isCancelEnabled, which puts disabled items first.
    val cancellableLineItemList: List<LineItem>? = when (statusVO) {
        OrderFulfillmentType.Appliance -> orderDetailsModel?.orderDetails?.lineItems?.lineItem?.
        filter { it.showItemsInOrderCancellation() && it.productType != "DD_RELATED_PRODUCT" }?.
        sortedBy { it.isCancelEnabled }
        OrderFulfillmentType.BuyOnlinePickupInStore -> orderDetailsModel?.orderDetails?.lineItems?.lineItem
        else -> orderDetailsModel?.orderDetails?.lineItems?.lineItem?.
        filter { it.showItemsInOrderCancellation() && it.productType != "DD_RELATED_PRODUCT"
        }?.sortedBy { it.isCancelEnabled }
    }
    // Delivery-related products are gathered separately, and only for Appliance or Mixed orders.
    val ddRelatedCancellableLineItemList: List<LineItem>? = if (statusVO == OrderFulfillmentType.Appliance || statusVO == OrderFulfillmentType.Mixed)
        orderDetailsModel?.orderDetails?.lineItems?.lineItem?.
            filter { it.showItemsInOrderCancellation() && it.productType == "DD_RELATED_PRODUCT"} else {
        null
    }
    val multipleCancellableLineItemList = cancellableLineItemList?.map { CancellableLineItem(it, false, null) }?.toMutableList()
    if (!ddRelatedCancellableLineItemList.isNullOrEmpty() && multipleCancellableLineItemList != null) {
        // They are added as one grouped entry with a null lineItem, and only when the main list
        // exists.
        multipleCancellableLineItemList.add(CancellableLineItem(null, false, ddRelatedCancellableLineItemList))
    }

    val model = OrderCancellationDataModel(orderDetailsModel, multipleCancellableLineItemList, statusVO, showPickUp, showMixed, false)
    if (model.orderFullfilmentType == OrderFulfillmentType.Mixed
            && OrderUtilsB2B.isB2BorB2XUser()
            && Environment.isFeatureActive("EnableB2BMixedOrderCancellations")) {
        // For B2B mixed orders the view narrows to one sub-order. Items are kept when their
        // fulfillment method string equals subOrderType, so the grouped entry stays only if
        // subOrderType is null. The type becomes the parsed sub-order type, and multiple selection
        // is allowed only for ship-to-store or pickup.
        val subOrderFulfillmentType = StringUtils.getEnumFromString(OrderFulfillmentType::class.java, subOrderType)
        model.cancellableLineItem = model.cancellableLineItem?.filter {
            subOrderType == it.lineItem?.fulfillment?.fulfillmentMethod }
        model.orderFullfilmentType = subOrderFulfillmentType
        model.isMultipleSelectionEnabled = model.orderFullfilmentType == OrderFulfillmentType.BuyOnlineShipToStore ||
                model.orderFullfilmentType == OrderFulfillmentType.BuyOnlinePickupInStore
    }
    return model
}

/**
 * The store is opened at schema version 1. A schema mismatch deletes the stored orders instead of
 * failing.
 */
private fun getRealmConfig(): RealmConfiguration {
    return RealmConfiguration.Builder()
        .name("thd.realm.orders")
        .schemaVersion(1L)
        .deleteRealmIfMigrationNeeded()
        .build()
}

}

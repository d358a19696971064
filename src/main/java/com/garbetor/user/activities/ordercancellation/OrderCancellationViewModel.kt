/*
 * Runs an order cancellation screen. It loads the order model from the repository, keeps each
 * line's selection and cancel quantity inside that model, checks them, and builds the cancel
 * requests that are sent off the main thread. All screen state lives in LiveData fields. The
 * selection and quantity methods change the current orderCancellationLiveData value in place, so
 * they need fetchOrderDetails to have posted a model first. isFSEnabled picks one of two cancel
 * paths: a quantity-checked CancelOrderRequestData path, or CancelOrderRequest wrappers with an
 * optional separate appliance request. Each path ends by handing its results to a closure object.
 */
package com.garbetor.user.activities.ordercancellation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.Environment
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType
import com.garbetor.user.Order.OrderUtilsB2B
import com.garbetor.user.activities.ordercancellation.OrderCancellationRepository.QuantityError
import com.garbetor.user.network.request.Order.CancelOrder.CancelOrderRequest
import com.garbetor.user.network.request.Order.CancelOrder.CancelOrderRequestWrapper
import com.garbetor.user.network.request.Order.CancelOrder.Line as CancelOrderLine
import com.garbetor.user.network.response.order.CancelOrderRequestData
import com.garbetor.user.network.response.order.Line
import com.garbetor.user.network.response.order.LineItem
import com.garbetor.user.utils.OrderDetailsNetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Reads the order model from the repository once when the class is built, to work out isFSEnabled,
 * and again in fetchOrderDetails.
 */
class OrderCancellationViewModel(
    val orderCancellationRepository: OrderCancellationRepository
) : ViewModel() {

    /**
     * Holds the model every other method works on. Until fetchOrderDetails posts it, the value is
     * null and the safe calls turn the selection, quantity and cancel methods into no-ops.
     */
    var orderCancellationLiveData = MutableLiveData<OrderCancellationDataModel>()
    var cancellationStatusLiveData = MutableLiveData<OrderCancellationStatusDataModel>()

    /**
     * Worked out once, when the class is built, from the repository's fulfillment type. It is true
     * only for a B2B or B2X user whose order type has its own feature flag turned on. A null
     * fulfillment type, or any other type, gives false.
     */
    val isFSEnabled = OrderUtilsB2B.isB2BorB2XUser() && when(orderCancellationRepository.fetchOrderDetailsDataModel().orderFullfilmentType){
        OrderFulfillmentType.BuyOnlinePickupInStore -> Environment.isFeatureActive("EnableB2BBopisOrderCancellations")
        OrderFulfillmentType.BuyOnlineShipToStore -> Environment.isFeatureActive("EnableB2BBossOrderCancellations")
        OrderFulfillmentType.ShipToHome -> Environment.isFeatureActive("EnableB2BSthOrderCancellations")
        OrderFulfillmentType.Appliance -> Environment.isFeatureActive("EnableB2BApplianceOrderCancellations")
        OrderFulfillmentType.Mixed -> Environment.isFeatureActive("EnableB2BMixedOrderCancellations")
        else -> false
    }
    /**
     * Starts as the text "None" and is sent as the reason only in the isFSEnabled cancel path.
     */
    var cancellationReasonLD = MutableLiveData<String>("None")
    /**
     * Written only by showQuantityError, which is reached from updateCancelQuantity when showError
     * is set, and from the checks in cancelOrderItems.
     */
    val shouldShowQuantityErrorLD = MutableLiveData(QuantityError.NONE)
    /**
     * Set to false here only when cancelOrderItems stops on an invalid quantity.
     */
    val showProgressDialogLD = MutableLiveData(false)


    /**
     * getOrNull ignores an index that is out of range, but the model is still posted again. Only
     * BOSS and BOPIS orders recount the cancel button state, so for other types
     * isCancelButtonEnabled keeps whatever the model already held.
     */
    fun updateLineItemAtIndex(index: Int, isSelected: Boolean) {
        orderCancellationLiveData.value?.cancellableLineItem?.getOrNull(index)?.isSelected = isSelected

        when(orderCancellationLiveData.value?.orderFullfilmentType){
            OrderFulfillmentType.BuyOnlineShipToStore -> {
                updateCancelButtonState()
            }
            OrderFulfillmentType.BuyOnlinePickupInStore -> {
                updateCancelButtonState()
            }
            else -> {}
        }
        // Re-post the same model so observers see the change
        orderCancellationLiveData.postValue(orderCancellationLiveData.value)
    }

    /**
     * The quantity is stored only for a selected line, so a line that is not selected keeps its
     * earlier cancelQuantity. A value of -1 stands for an empty entry, as the showQuantityError
     * checks show. Nothing is posted here; the change shows up through the shared model.
     */
    fun updateCancelQuantity(index: Int, quantity: Int, showError: Boolean = false) {
        //Check if the this line item is selected
        val checkForLineItemSelection =
            orderCancellationLiveData.value?.cancellableLineItem?.getOrNull(index)?.isSelected
                ?: false
        if (checkForLineItemSelection) {
            val lineItemQuantity = orderCancellationLiveData.value?.cancellableLineItem?.getOrNull(index)?.lineItem?.currentQuantity
            // The quantity is stored, and checked only if showError is set, when the line has a
            // currentQuantity to check against.
            lineItemQuantity?.let { currentQuantity ->
                orderCancellationLiveData.value?.cancellableLineItem?.getOrNull(index)?.cancelQuantity =
                    quantity
                if(showError){
                    showQuantityError(quantity, currentQuantity)
                }
            }

            // A line that has parts-and-services entries also gets the quantity stored, without
            // any check against a current quantity.
            val partsAndServicesLineItem = orderCancellationLiveData.value?.cancellableLineItem?.getOrNull(index)?.partsAndServicesLineItem
            partsAndServicesLineItem?.let {
                orderCancellationLiveData.value?.cancellableLineItem?.getOrNull(index)?.cancelQuantity =
                    quantity
            }
        }
    }

    /**
     * The cases are tried in order, -1, then 0, then the upper bound. With currentQuantity 3, an
     * edit of 3 posts NONE and an edit of 5 posts QUANTITY_MAX. Any other value that is not above
     * the current quantity posts NONE.
     */
    private fun showQuantityError(editQuantity: Int, currentQuantity: Int) {
        when {
            editQuantity == (-1) -> {
                shouldShowQuantityErrorLD.postValue(QuantityError.QUANTITY_EMPTY)
            }

            editQuantity == 0 -> {
                shouldShowQuantityErrorLD.postValue(QuantityError.QUANTITY_ZERO)
            }

            currentQuantity >= editQuantity -> {
                shouldShowQuantityErrorLD.postValue(QuantityError.NONE)
            }

            else -> {
                shouldShowQuantityErrorLD.postValue(QuantityError.QUANTITY_MAX)
            }
        }
    }

    /**
     * Counts the selected lines. Two of three selected gives true; an empty or null list counts 0
     * and gives false. The model is changed in place without a post; the repost in
     * updateLineItemAtIndex is what lets observers see it.
     */
    private fun updateCancelButtonState() {
        // Enable the cancel button only when at least one item is selected
        val updatedText = (orderCancellationLiveData.value?.cancellableLineItem?.count { it.isSelected } ?: 0 )>0
        orderCancellationLiveData.value?.isCancelButtonEnabled = updatedText
    }


    /**
     * Uses the same count as the button state, and returns 0 when no model has been loaded.
     */
    fun getSelectedItemCount(): Int {
        return orderCancellationLiveData.value?.cancellableLineItem?.count { it.isSelected } ?: 0
    }

    /**
     * With isFSEnabled, lines whose status text matches the Cancelled or Returned enum names are
     * removed from the list. A line with a null lineItem has a null status and is kept. postValue
     * delivers later, so orderCancellationLiveData.value does not change at once.
     */
    fun fetchOrderDetails() {
        val orderDetailsDataModel = orderCancellationRepository.fetchOrderDetailsDataModel()
        if(isFSEnabled){
            orderDetailsDataModel.cancellableLineItem = orderDetailsDataModel.cancellableLineItem?.filter {
                val status = it.lineItem?.status
                val isCancelled = status == OrderStatusType.Cancelled.toString()
                val isReturned = status == OrderStatusType.Returned.toString()
                !(isCancelled || isReturned)
            }
        }
        // Update the liveData
        orderCancellationLiveData.postValue(orderDetailsDataModel)
    }

    /**
     * Both paths read the model that is posted at that moment. The isFSEnabled path checks
     * quantities first and sends cancelQuantity. The other path sends each line's full
     * currentQuantity.
     */
    fun cancelOrderItems() {
        if(isFSEnabled){
            // Stops at the first selected line with a bad quantity: it posts the error, hides the
            // progress dialog and returns without sending anything. A selected line with no
            // currentQuantity, such as one with only parts-and-services entries, skips the checks.
            // For example, currentQuantity 2 with cancelQuantity 3 posts QUANTITY_MAX.
            for (item in orderCancellationLiveData.value?.cancellableLineItem ?: emptyList()) {
                if (item.isSelected) {
                    // Safely access currentQuantity, or skip to the next item if it is null
                    val currentQuantity = item.lineItem?.currentQuantity ?: continue

                    // Validate the quantity
                    when {
                        item.cancelQuantity > currentQuantity -> {
                            showQuantityError(item.cancelQuantity, currentQuantity)
                            showProgressDialogLD.postValue(false)
                            return
                        }

                        // Any negative value is rejected here, and -1 is reported as
                        // QUANTITY_EMPTY.
                        item.cancelQuantity < 0 -> {
                            showQuantityError(item.cancelQuantity, currentQuantity)
                            showProgressDialogLD.postValue(false)
                            return
                        }

                        item.cancelQuantity == 0 -> {
                            showQuantityError(item.cancelQuantity, currentQuantity)
                            showProgressDialogLD.postValue(false)
                            return
                        }
                    }

                }

            }
            // Builds the request lines and makes the network call on the IO dispatcher, so the
            // main thread is not blocked.
            viewModelScope.launch(Dispatchers.IO) {
                val lineList = ArrayList<Line>()
                for (item in orderCancellationLiveData.value?.cancellableLineItem ?: emptyList()) {
                    if (item.isSelected) {
                        val lineItem = item.lineItem
                        if (lineItem != null) {
                            lineList.add(Line(
                                lineId = lineItem.lineId.toString(),
                                quantity = item.cancelQuantity.toString(),
                                sku = lineItem.storeSKU)
                            )
                        } else {
                            // With no lineItem, each parts-and-services entry becomes its own Line
                            // carrying the parent item's cancelQuantity. Two entries with a
                            // quantity of 1 give two Lines, each with quantity "1".
                            val partsAndServices =
                                item.partsAndServicesLineItem
                            if (partsAndServices != null) {
                                for (partsAndServicesLineItem in partsAndServices) {
                                    lineList.add(
                                        Line(
                                            lineId = partsAndServicesLineItem.lineId.toString(),
                                            quantity = item.cancelQuantity.toString(),
                                            sku = partsAndServicesLineItem.storeSKU
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // For appliance orders, the matching additional order information is looked up by
                // order number, and its comma-separated ids are split and trimmed. The first id
                // that starts with "H", in any letter case, is used: "123, h456" gives "h456". If
                // none is found, or the result is empty, the order's own number is used.
                var orderNumber = orderCancellationLiveData.value?.orderDetails?.orderNumber
                if (orderCancellationLiveData.value?.orderDetails?.fulfillmentMethod == OrderFulfillmentType.Appliance) {
                    // Appliance orders are cancelled with the linked order id that starts with "H"
                    val additionalOrderInformation = OrderUtilsB2B.getAdditionalOrderInformationList().find { it.orderNumber == orderNumber }
                    val orderNumberList = additionalOrderInformation?.orderNumbersIds?.split(",")?.map { it.trim() }
                    orderNumber = orderNumberList?.firstOrNull { it.startsWith("H", ignoreCase = true) } ?: orderNumber
                    if (orderNumber.isNullOrEmpty()) {
                        orderNumber = orderCancellationLiveData.value?.orderDetails?.orderNumber
                    }
                }
                val cancelOrderRequestData = CancelOrderRequestData(
                    reason = cancellationReasonLD.value,
                    lineList = lineList,
                    orderNumber = orderNumber,
                    versionId = orderCancellationLiveData.value?.orderDetails?.orderDetails?.versionId,
                    storeNumber = orderCancellationLiveData.value?.orderDetails?.storeNumber.toString()
                )
                // The same cancelBOPISorder call is used here for every fulfillment type.
                val response = OrderDetailsNetworkUtils.cancelBOPISorder(cancelOrderRequestData)
                // Takes the lineItem of every cancellable line, selected or not, null entries
                // included, for the closure.
                val allItems = ArrayList<LineItem?>().apply {
                    addAll(orderCancellationLiveData.value?.cancellableLineItem?.map { it.lineItem }
                        ?: emptyList())
                }
                // Runs the closure object as the block on the main dispatcher, passing it the
                // response and the full item list.
                withContext(
                    Dispatchers.Main,
                    OrderCancellationViewModelCancelOrderItemsClosure2x3(
                        this@OrderCancellationViewModel,
                        response,
                        allItems
                    )
                )
            }
        }else{
            // Create the main cancel order request
            viewModelScope.launch {
                // This path starts on viewModelScope's default dispatcher and builds every request
                // before it moves to IO at the end.
                val cancelOrderRequest = CancelOrderRequest()
                cancelOrderRequest.orderId = orderCancellationLiveData.value?.orderDetails?.orderNumber

                val zeroAmountItems = ArrayList<LineItem?>()
                // For BOSS, only selected lines are included. For BOPIS, every cancellable line is
                // included, whatever the selection. Appliance rebuilds the list from the raw order
                // lines that pass showItemsInOrderCancellation. Mixed filters by each line's own
                // method, and other types keep the lines marked isCancelEnabled. The type here
                // comes from orderDetails.fulfillmentMethod, not from orderFullfilmentType.
                val selectedItems = when(orderCancellationLiveData.value?.orderDetails?.fulfillmentMethod){
                    OrderFulfillmentType.BuyOnlineShipToStore -> orderCancellationLiveData.value?.cancellableLineItem?.filter { it.isSelected }
                    OrderFulfillmentType.BuyOnlinePickupInStore -> orderCancellationLiveData.value?.cancellableLineItem
                    OrderFulfillmentType.Appliance -> orderCancellationLiveData.value?.orderDetails?.orderDetails?.lineItems?.lineItem?.filter { item -> item.showItemsInOrderCancellation() }?.map{ CancellableLineItem(lineItem = it, isSelected = false) }
                    OrderFulfillmentType.Mixed -> {
                        orderCancellationLiveData.value?.cancellableLineItem?.filter { item ->
                            val fulfillmentType = item.lineItem?.fulfillment?.fulfillmentMethod ?: "BuyOnlinePickupInStore"
                            val orderFulfillmentType =
                                StringUtils.getEnumFromString(OrderFulfillmentType::class.java, fulfillmentType)
                            when {
                                orderFulfillmentType == OrderFulfillmentType.BuyOnlineDeliverFromStore -> false
                                orderFulfillmentType == OrderFulfillmentType.Appliance -> false
                                item.lineItem?.isCancelEnabled ?: false -> true
                                orderFulfillmentType == OrderFulfillmentType.BuyOnlinePickupInStore -> item.lineItem?.showItemsInOrderCancellation() ?: false
                                else -> false
                            }
                        }
                    }
                    else -> orderCancellationLiveData.value?.cancellableLineItem?.filter { it.lineItem?.isCancelEnabled ?: false }
                }

                // Built only for Mixed orders. It takes the raw lines whose method is Appliance,
                // that pass showItemsInOrderCancellation, and only if the order's
                // isApplianceCancelable is true; null counts as false.
                val applianceItems = if(orderCancellationLiveData.value?.orderDetails?.fulfillmentMethod == OrderFulfillmentType.Mixed) orderCancellationLiveData.value?.orderDetails?.orderDetails?.lineItems?.lineItem
                    ?.filter { item ->
                        val fulfillmentType = item.fulfillment?.fulfillmentMethod
                            ?: "BuyOnlinePickupInStore"
                        val orderFulfillmentType =
                            StringUtils.getEnumFromString(
                                OrderFulfillmentType::class.java,
                                fulfillmentType
                            )
                        orderFulfillmentType == OrderFulfillmentType.Appliance &&
                                (item.showItemsInOrderCancellation()) &&
                                (orderCancellationLiveData.value?.orderDetails?.isApplianceCancelable
                                    ?: false)
                    }
                    ?.map { CancellableLineItem(lineItem = it, isSelected = false) } else null

                // The appliance request exists only when there is at least one appliance item.
                // Otherwise it stays null and the safe calls below skip every assignment to it.
                val applianceCancelRequest = if (applianceItems.isNullOrEmpty()) null else CancelOrderRequest()
                applianceCancelRequest?.lines = applianceItems?.map {
                    CancelOrderLine(
                        lineId = it.lineItem?.lineId.toString(),
                        quantity = it.lineItem?.currentQuantity,
                        skuId = it.lineItem?.storeSKU
                    )
                }

                // For BOSS and BOPIS, the first store number found among the selected lines is
                // used, each read from its own pickup details. Appliance uses the depotDirect
                // store. Every other case, and every missing value, falls back to the literal
                // "8119".
                var storeId = when (orderCancellationLiveData.value?.orderFullfilmentType) {
                    OrderFulfillmentType.BuyOnlineShipToStore -> selectedItems?.firstNotNullOfOrNull { it.lineItem?.fulfillment?.bossShippingAndHandling?.pickUpDetails?.store?.number } ?: "8119"
                    OrderFulfillmentType.BuyOnlinePickupInStore -> selectedItems?.firstNotNullOfOrNull { it.lineItem?.fulfillment?.pickUpDetails?.store?.number } ?: "8119"
                    OrderFulfillmentType.Appliance -> orderCancellationLiveData.value?.orderDetails?.orderDetails?.depotDirect?.storeNo ?: "8119"
                    else -> "8119"
                }
                cancelOrderRequest.storeId = storeId

                // Set the lines for the main order
                cancelOrderRequest.lines = selectedItems?.map { item ->
                    CancelOrderLine(lineId = item.lineItem?.lineId.toString(), quantity = item.lineItem?.currentQuantity, skuId = item.lineItem?.storeSKU)
                }


                // Add version ID for specific fulfillment methods
                if (orderCancellationLiveData.value?.orderFullfilmentType == OrderFulfillmentType.Appliance) {
                    // Only appliance orders send the order reference number along with the version
                    // id.
                    cancelOrderRequest.orderRefNumber =
                        orderCancellationLiveData.value?.orderDetails?.orderDetails?.orderRefNumber
                    cancelOrderRequest.orderVersion = orderCancellationLiveData.value?.orderDetails?.orderDetails?.versionId
                }
                if (orderCancellationLiveData.value?.orderFullfilmentType == OrderFulfillmentType.ShipToHome
                    || orderCancellationLiveData.value?.orderFullfilmentType == OrderFulfillmentType.BuyOnlinePickupInStore
                    || orderCancellationLiveData.value?.orderFullfilmentType == OrderFulfillmentType.BuyOnlineShipToStore
                    || orderCancellationLiveData.value?.orderFullfilmentType == OrderFulfillmentType.Mixed){
                    // Ship-to-home, BOPIS, BOSS and Mixed orders send only the version id. Other
                    // types send neither.
                    cancelOrderRequest.orderVersion = orderCancellationLiveData.value?.orderDetails?.orderDetails?.versionId
                }

                // Appliance items of a mixed order are cancelled with a separate request
                var applianceCancelRequestWrapper :CancelOrderRequestWrapper? = null
                // The appliance request reuses the main order id and always takes its store from
                // depotDirect, with the same "8119" fallback.
                applianceCancelRequest?.orderId = cancelOrderRequest.orderId
                applianceCancelRequest?.storeId = orderCancellationLiveData.value?.orderDetails?.orderDetails?.depotDirect?.storeNo ?: "8119"
                applianceCancelRequest?.orderRefNumber =
                    orderCancellationLiveData.value?.orderDetails?.orderDetails?.orderRefNumber
                applianceCancelRequest?.orderVersion = orderCancellationLiveData.value?.orderDetails?.orderDetails?.versionId

                // Wrap the main request in a wrapper
                val cancelOrderRequestWrapper = CancelOrderRequestWrapper()
                cancelOrderRequestWrapper.cancelOrderRequest = cancelOrderRequest
                // The second wrapper is made only when there is an appliance request, so the
                // closure gets null for orders that are not Mixed or that have no eligible
                // appliance lines.
                if(applianceCancelRequest != null){
                    applianceCancelRequestWrapper = CancelOrderRequestWrapper()
                    applianceCancelRequestWrapper.cancelOrderRequest = applianceCancelRequest
                }
                // If the order has no fulfillment method, this defaults to BOPIS.
                val orderFulfillmentType = orderCancellationLiveData.value?.orderDetails?.fulfillmentMethod ?: OrderFulfillmentType.BuyOnlinePickupInStore


                // Switches to the IO dispatcher and runs the closure object as the block. It
                // receives the selection, both wrappers, zeroAmountItems as built above, and
                // applianceItems.
                withContext(
                    Dispatchers.IO,
                    OrderCancellationViewModelCancelOrderItemsClosure3x5(
                        selectedItems,
                        this@OrderCancellationViewModel,
                        orderFulfillmentType,
                        cancelOrderRequestWrapper,
                        applianceCancelRequestWrapper,
                        zeroAmountItems,
                        applianceItems
                    )
                )
            }
        }

    }

}

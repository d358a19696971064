/*
 * Cancels an order's regular items first, then, only when that step succeeded and an appliance
 * request exists, its appliance items. The two repository calls run one after the other, never in
 * parallel. Each group whose call succeeded has its line items appended to the shared analytics
 * list. One status model is then posted to the view model's live data.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.core.network.Result
import com.garbetor.core.network.isSuccess
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType
import com.garbetor.user.network.request.Order.CancelOrder.CancelOrderRequestWrapper
import com.garbetor.user.network.response.order.LineItem
import kotlinx.coroutines.CoroutineScope

internal class OrderCancellationViewModelCancelOrderItemsClosure3x5(
    private val regularItems: List<CancellableLineItem>?,
    private val viewModel: OrderCancellationViewModel,
    private val orderFulfillmentType: OrderFulfillmentType,
    private val cancelOrderRequestWrapper: CancelOrderRequestWrapper,
    private val cancelOrderRequestWrapperAppliance: CancelOrderRequestWrapper?,
    private val analyticsLineItems: MutableList<LineItem?>,
    private val applianceItems: List<CancellableLineItem>?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Without regular items to cancel, the regular call counts as successful
        val regularItemsResource = if (regularItems.isNullOrEmpty()) Result.Success(true)
        else {
            viewModel.orderCancellationRepository
                .cancelOrder(
                    orderFulfillmentType,
                    cancelOrderRequestWrapper
                )
        }
        // The appliance call is skipped when the regular call failed or there are no appliance items
        if (!regularItemsResource.isSuccess || cancelOrderRequestWrapperAppliance == null) {
            // On this early path, regular line items go to analytics only if their call succeeded.
            // An empty or null list adds nothing.
            if (regularItemsResource.isSuccess)
                analyticsLineItems.addAll(regularItems?.map { it.lineItem } ?: emptyList())
            viewModel.cancellationStatusLiveData.postValue(
                OrderCancellationStatusDataModel(
                    regularItemsResource.isSuccess,
                    regularItemsResource.isSuccess,
                    analyticsLineItems
                )
            )
        } else {
            // The appliance request always uses the Appliance fulfillment type, whatever type the
            // order itself has.
            val appliancesItemsResource =
                viewModel.orderCancellationRepository
                    .cancelOrder(
                        OrderFulfillmentType.Appliance,
                        cancelOrderRequestWrapperAppliance
                    )

            //Analytics Data Updation
            if (regularItemsResource.isSuccess)
                analyticsLineItems.addAll(regularItems?.map { it.lineItem } ?: emptyList())
            if (appliancesItemsResource.isSuccess)
                analyticsLineItems.addAll(applianceItems?.map { it.lineItem } ?: emptyList())

            // With no regular items, the first flag copies the appliance result, so a failed
            // appliance-only cancel posts false, false. With regular items, regular success and
            // appliance failure post true, false, and the base status is still false.
            viewModel.cancellationStatusLiveData.postValue(
                OrderCancellationStatusDataModel(
                    if (!regularItems.isNullOrEmpty())
                        regularItemsResource.isSuccess
                    else
                        appliancesItemsResource.isSuccess,
                    appliancesItemsResource.isSuccess,
                    analyticsLineItems
                )
            )
        }
    }
}

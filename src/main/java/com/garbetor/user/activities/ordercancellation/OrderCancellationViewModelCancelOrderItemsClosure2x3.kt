/*
 * Posts one cancellation status to the view model's live data. A non-null cancel response sets
 * both the regular and the appliance flags to success.
 */
package com.garbetor.user.activities.ordercancellation

import com.garbetor.user.network.response.order.CancelOrderResponse
import com.garbetor.user.network.response.order.LineItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal class OrderCancellationViewModelCancelOrderItemsClosure2x3(
    private val viewModel: OrderCancellationViewModel,
    private val response: CancelOrderResponse?,
    private val analyticsLineItems: List<LineItem?>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Posting is skipped once the coroutine has been cancelled, so an inactive scope emits no
        // status.
        if (scope.isActive)
            viewModel.cancellationStatusLiveData.postValue(
                OrderCancellationStatusDataModel(
                    response != null,
                    response != null,
                    analyticsLineItems
                )
            )
    }
}

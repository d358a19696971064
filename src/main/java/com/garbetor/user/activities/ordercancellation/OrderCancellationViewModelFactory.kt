/*
 * Supplies the cancellation view model, built around the repository the factory was given.
 */
package com.garbetor.user.activities.ordercancellation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the cancellation screen's view model on the screen's repository. */
class OrderCancellationViewModelFactory(
    private val orderCancellationRepository: OrderCancellationRepository
) : ViewModelProvider.Factory {

    /**
     * Every request yields an OrderCancellationViewModel, whatever modelClass asks, so the cast to
     * T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        OrderCancellationViewModel(orderCancellationRepository) as T
}

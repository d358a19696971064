/*
 * Always builds the carousel view model, ignoring modelClass, so the unchecked cast holds only
 * when that class is what the caller requests.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/** Makes the carousel's view model on the given repository. */
class HomeSponsoredProductsCarouselViewModelFactory(
    private val repository: HomeSponsoredProductsCarouselRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        HomeSponsoredProductsCarouselViewModel(repository) as T
}

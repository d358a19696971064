/*
 * Coroutine body run when an item is unselected, acting only if it is the promo's current gift. It
 * shows progress and removes the gift from the cart. On a non-null response it posts cart success,
 * clears the selection, flags a list refresh and republishes the promo. It hides progress once the
 * call returns.
 */
package com.garbetor.multiskubogocollections.viewmodel

import com.garbetor.graphpip.data.PIPRecommendedItem
import kotlinx.coroutines.CoroutineScope

internal class BOGOCollectionsViewModelOnBOGOItemUnSelectedClosure1x1(
    private val itemData: PIPRecommendedItem,
    private val viewModel: BOGOCollectionsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        with(viewModel) {
            if (itemData.itemId == repository.bogoPromo?.giftId) {
                updateProgressBar.postValue(true)
                repository.removeBOGOGift()?.also {
                    cartCountLiveData.postValue("SUCCESS")
                    repository.bogoPromo?.clearSelectedItem()
                    isUpdateListDataRequiredLiveData.postValue(true)
                    bogoPromoLiveData.postValue(repository.bogoPromo)
                }
                updateProgressBar.postValue(false)
            }
        }
    }
}

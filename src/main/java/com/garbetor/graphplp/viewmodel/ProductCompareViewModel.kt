/*
 * Drives a product comparison screen through one LiveData stream of ProductCompareUiModel events.
 * A ProductComparisonRepository is built from the product list and sensor data. fetchProductInfo
 * runs the repository fetch on the IO dispatcher, posting show-progress, then hide-progress, then
 * either results or an error. closeCompareModel and loadPIPPage post their events on the same
 * stream.
 */
package com.garbetor.graphplp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.apollographql.apollo.api.Input
import com.garbetor.core.network.Result
import com.garbetor.graphplp.models.ProdComparisionInfo
import com.garbetor.graphplp.repository.ProductComparisonRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ProductCompareViewModel(val productList: List<String>, val sensorData: String) : ViewModel() {

    private val productInfoLiveDataUIModel = MutableLiveData<ProductCompareUiModel>()
    val productInfoLiveData: LiveData<ProductCompareUiModel> = productInfoLiveDataUIModel
    val productCompareRepository = ProductComparisonRepository(productList, sensorData)
    fun fetchProductInfo(storeId: String) {
        // Nothing is posted, and no fetch starts, unless the repository reports more than one
        // item.
        if (!productCompareRepository.isMoreThanOneItem()) return
        GlobalScope.launch(Dispatchers.IO) {
            // postValue is used because this runs off the main thread. Progress is hidden before
            // the result is checked, so it clears on both success and error.
            productInfoLiveDataUIModel.postValue(ProductCompareUiModel.ShowPogressBar)
            val result = productCompareRepository.fetchCompareProductInfo(Input.optional(storeId))
            productInfoLiveDataUIModel.postValue(ProductCompareUiModel.HideProgressBar)
            if (result is Result.Success) {
                productInfoLiveDataUIModel.postValue(ProductCompareUiModel.SucessfullResults(result.data))
            } else if (result is Result.Error) {
                // A null exception message becomes an empty string, and errodCode keeps its
                // default.
                productInfoLiveDataUIModel.postValue(ProductCompareUiModel.ErrorInfo(result.exception.message ?: ""))
            }

        }
    }

    fun closeCompareModel(itemID: String) {
        // A negative position falls back to 0, so a lookup returning -1 posts
        // CloseCompareView(itemID, 0).
        val i = if (productCompareRepository.getPoitionOfItem(itemID) >= 0) productCompareRepository.getPoitionOfItem(itemID) else 0
        productInfoLiveDataUIModel.postValue(ProductCompareUiModel.CloseCompareView(itemID, i))
    }

    fun loadPIPPage(itemID: String) {
        productInfoLiveDataUIModel.postValue(ProductCompareUiModel.GotoPIP(itemID))
    }

    sealed class ProductCompareUiModel {
        object ShowPogressBar : ProductCompareUiModel()
        object HideProgressBar : ProductCompareUiModel()
        data class ErrorInfo(val error: String, var errodCode: String = "Na") : ProductCompareUiModel()
        data class SucessfullResults(val data: ProdComparisionInfo) : ProductCompareUiModel()
        data class CloseCompareView(val itemID: String, val itempPosition: Int) : ProductCompareUiModel()
        data class GotoPIP(val itemID: String) : ProductCompareUiModel()
    }
}

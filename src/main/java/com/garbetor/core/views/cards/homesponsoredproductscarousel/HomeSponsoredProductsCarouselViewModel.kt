/*
 * Gives the carousel its sponsored products through LiveData and loads them through the repository
 * in viewModelScope. Each load posts progress true and resets the viewed-index list. It then posts
 * the products, or null on failure, and finally posts progress false. It also collects the indices
 * of items the user has viewed and passes analytics URLs on to the repository.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.core.network.Result
import com.garbetor.core.network.isSuccess
import com.garbetor.pip.data.Product
import com.garbetor.pip.network.monetization.response.MonetizationResponse
import kotlinx.coroutines.launch

class HomeSponsoredProductsCarouselViewModel(
    private val homeSponsoredProductsCarouselRepository: HomeSponsoredProductsCarouselRepository
) : ViewModel() {

    var sponsoredProductsLiveData: MutableLiveData<ArrayList<Product>> = MutableLiveData()
    var showProgressLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the positions of carousel items that have been viewed; every load starts it over as
     * empty.
     */
    val viewedSponsoredProductsListLiveData = MutableLiveData<MutableList<Int>>()

    fun getSponsoredProducts() {
        viewModelScope.launch {
            showProgressLiveData.postValue(true)
            viewedSponsoredProductsListLiveData.postValue(arrayListOf())
            val response = homeSponsoredProductsCarouselRepository.getSponsoredProducts()
            if (response.isSuccess) {
                val data = (response as Result.Success<MonetizationResponse>).data
                sponsoredProductsLiveData.postValue(data.products)
            } else {
                // Observers get null on failure, which they can tell apart from an empty product
                // list.
                sponsoredProductsLiveData.postValue(null)
            }
            showProgressLiveData.postValue(false)
        }
    }

    fun sendPromoteIQAnalytics(verifiedUrl: String) {
        viewModelScope.launch {
            homeSponsoredProductsCarouselRepository.sendPromoteIQAnalytics(verifiedUrl)
        }
    }

    fun addProductIndexToViewedSponsoredProductsList(index: Int) {
        // postValue stores its list later, so the add below only reaches a list that value already
        // holds.
        if (viewedSponsoredProductsListLiveData.value == null) {
            viewedSponsoredProductsListLiveData.postValue(mutableListOf())
        }
        // Adds to the held list in place without setting a new value, so observers are not told
        // about the new index.
        viewedSponsoredProductsListLiveData.value?.add(index)
    }

    fun clearViewedSponsoredProductsListLiveData() {
        viewedSponsoredProductsListLiveData.postValue(mutableListOf())
    }
}

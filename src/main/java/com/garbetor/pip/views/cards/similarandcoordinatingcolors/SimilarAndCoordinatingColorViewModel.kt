package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetor.core.network.Result
import com.garbetor.core.network.isSuccess
import com.garbetor.pip.data.PIPData
import kotlinx.coroutines.launch

/**
 * ViewModel that handles the business logic for Similar And Coordinated Color.
 * @property simialarAndCoordinatingColorRepository
 * @property similarAndCoordinatingColorLiveData
 * @constructor Create Similar and coordinated color view model
 */
class SimilarAndCoordinatingColorViewModel(private val simialarAndCoordinatingColorRepository: SimilarAndCoordinatingColorRepository) :
        ViewModel() {
    var similarAndCoordinatingColorLiveData = MutableLiveData<SimilarAndCoordinatingColor>()
    var similarAndCoordinatingColorLiveDataForPIP =
            MutableLiveData<SimilarAndCoordinatingColor>()

    var pipLiveDataForFavorite = MutableLiveData<PIPData>()

    enum class FetchType {
        LOAD,
        REFRESH_PIP,
        FAVORITE
    }

    /**
     * Method to fetch the Similar and coordinate color data from the repository
     *
     * @param brand
     * @param colorNumber
     * @param fetchType decides which live data receives the result
     */
    fun fetchDetails(brand: String?, colorNumber: String?, fetchType: FetchType = FetchType.LOAD) {
        // The fetch is cancelled with viewModelScope when this ViewModel is cleared, so a late
        // response is never posted.
        viewModelScope.launch {
            val response = simialarAndCoordinatingColorRepository.getSimilarAndCoordinatingColors(
                    brand,
                    colorNumber
            )
            if (response.isSuccess()) {
                // The cast holds only because isSuccess() passed; a failed or errored response
                // posts to no live data, so observers keep their previous value.
                val data = (response as Result.Success).data
                when (fetchType) {
                    // postValue is used since the coroutine may resume off the main thread; rapid
                    // repeated posts can coalesce into one observed value.
                    FetchType.REFRESH_PIP -> similarAndCoordinatingColorLiveDataForPIP.postValue(data)
                    FetchType.LOAD -> similarAndCoordinatingColorLiveData.postValue(data)
                    // FAVORITE posts a fresh PIPData carrying just the item id and RGB, not the
                    // fetched colour lists; itemId stays null when topSellers is absent.
                    FetchType.FAVORITE -> {
                        val pipDataToUpdateFromColor = PIPData()
                        pipDataToUpdateFromColor.itemId = data.topSellers?.itemId
                        pipDataToUpdateFromColor.rgbColor = data.rgb
                        pipLiveDataForFavorite.postValue(pipDataToUpdateFromColor)
                    }
                }
            }
        }
    }
}

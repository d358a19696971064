/*
 * Picks the NRF card's message from NRFItemData, pushes it to the view, and records any corrected
 * keyword in AnalyticsModel. The view calls initNRFItemData on each bind. getDidYouMeanKeyWord
 * then reads the stored data when the suggestion is tapped.
 */
package com.garbetor.search.plp.views.nrf.nrf_new

import com.garbetor.R
import com.garbetor.core.analytics.AnalyticsModel
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.search.plp.views.nrf.NRFItemData

class NRFPresenter(val view: NRFContractor.View) : NRFContractor.Presenter {
    /**
     * This is set only when non-null data arrives; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var nrfItemData: NRFItemData

    override fun initNRFItemData(cardData: NRFItemData?) {
        if (cardData != null) {
            nrfItemData = cardData
            loadData()
        }
        // Null data logs an error and hides the card, and leaves nrfItemData as it was.
        if (cardData == null) {
            AppLogger.e(javaClass.simpleName, " Invalid / empty card data passed, expected a class of type ${NRFItemData::class.simpleName}")
            view.hideNRFCard()
        }
    }

    override fun getDidYouMeanKeyWord(): String {
        return nrfItemData.didYouMeanKeyword
    }

    private fun loadData(){
        // The first non-empty field wins: corrected, then did-you-mean, then original keyword,
        // then a generic message. For example, with corrected "shoes" and did-you-mean "shoe" both
        // set, only the corrected message appears. Only the did-you-mean branch shows the image.
        when {
            StringUtils.isNotEmpty(nrfItemData.correctedKeyword) -> {
                // Writes to shared analytics state so later analytics can read the corrected
                // search.
                AnalyticsModel.correctedSearch = nrfItemData.correctedKeyword
                view.updateViews(view.getString(R.string.nrf_corrected_search, nrfItemData.originalKeyword, nrfItemData.correctedKeyword), false)
            }
            StringUtils.isNotEmpty(nrfItemData.didYouMeanKeyword) -> {
                view.updateViews(view.getString(R.string.nrf_did_you_mean, nrfItemData.didYouMeanKeyword), true)
            }
            StringUtils.isNotEmpty(nrfItemData.originalKeyword) -> {
                view.updateViews(view.getString(R.string.nrf_no_results, nrfItemData.originalKeyword), false)
            }
            else -> {
                view.updateViews(view.getString(R.string.nrf_no_products_found), false)
            }
        }
    }

}

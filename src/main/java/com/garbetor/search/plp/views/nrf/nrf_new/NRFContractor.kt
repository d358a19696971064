/*
 * The contract between the NRF card's presenter and its view. The presenter takes the item data
 * and picks a message, and the view shows it, hides the card or resolves string resources.
 */
package com.garbetor.search.plp.views.nrf.nrf_new

import com.garbetor.search.plp.views.nrf.NRFItemData

interface NRFContractor {

    interface Presenter {
        fun initNRFItemData(cardData: NRFItemData?)
        fun getDidYouMeanKeyWord(): String
    }

    interface View {
        fun updateViews(didYouMeanText: String, isImageVisible: Boolean)
        fun hideNRFCard()
        fun getString(res: Int): String
        /**
         * key1 and key2 are format arguments that fill the resource string's placeholders in
         * order.
         */
        fun getString(res: Int, key1: String): String
        fun getString(res: Int, key1: String, key2: String): String
    }
}

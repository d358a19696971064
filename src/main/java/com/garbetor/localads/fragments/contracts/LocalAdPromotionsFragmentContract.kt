/*
 * Pairs a promotions presenter, which receives the print ad list and ad clicks, with a view that
 * shows ads, hides their container or opens one ad.
 */
package com.garbetor.localads.fragments.contracts

import com.garbetor.localads.network.response.promotions.PrintAdModel

interface LocalAdPromotionsFragmentContract {
    interface Presenter {
        fun onViewCreated(printAdModels: ArrayList<PrintAdModel>?)

        fun onPrintAdClicked(id: String, title: String?)
    }

    interface View {
        fun showPrintAds(printAdModels: ArrayList<PrintAdModel>)

        fun hidePrintAdsContainer()

        fun launchPrintAdView(id: String, title: String?)
    }
}

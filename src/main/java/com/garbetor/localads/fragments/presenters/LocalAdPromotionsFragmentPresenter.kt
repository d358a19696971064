/*
 * Connects the print-ads fragment view to its callbacks: on creation it either shows the supplied
 * print ads or hides their container, and a print ad click is handed to the view to open that ad.
 */
package com.garbetor.localads.fragments.presenters

import com.garbetor.localads.fragments.contracts.LocalAdPromotionsFragmentContract
import com.garbetor.localads.network.response.promotions.PrintAdModel

class LocalAdPromotionsFragmentPresenter(var view: LocalAdPromotionsFragmentContract.View) :
        LocalAdPromotionsFragmentContract.Presenter {

    override fun onViewCreated(printAdModels: ArrayList<PrintAdModel>?) {
        // A null list and an empty list both hide the container.
        if (!printAdModels.isNullOrEmpty()) {
            view.showPrintAds(printAdModels)
        } else {
            view.hidePrintAdsContainer()
        }
    }

    override fun onPrintAdClicked(id: String, title: String?) {
        view.launchPrintAdView(id, title)
    }
}

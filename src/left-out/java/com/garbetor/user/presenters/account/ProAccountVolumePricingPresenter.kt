/*
 * Drives the volume pricing card: bindData keeps the card data and asks the view to display the
 * pricing list that the view itself returns.
 */
package com.garbetor.user.presenters.account

import com.garbetor.user.contracts.account.ProAccountVolumePricingContract
import com.garbetor.user.data.account.ProAccountVolumePricingData

class ProAccountVolumePricingPresenter(private val view: ProAccountVolumePricingContract.View) : ProAccountVolumePricingContract.Presenter {
    private lateinit var cardData: ProAccountVolumePricingData

    override fun bindData(cardData: ProAccountVolumePricingData) {
        this.cardData = cardData
        view.displayVolumePricingList(view.getVolumePricingList())
    }

    /**
     * Needs bindData first, since reading the lateinit cardData earlier throws.
     */
    override fun clickLearnMore() {
        val learnMoreUrl = cardData.learnMoreUrl
        val learnMoreViewTitle = cardData.learnMoreViewTitle
        view.showWebView(learnMoreUrl, learnMoreViewTitle, cardData.allowWebViewBack)
    }

    override fun unbindData() {
    }
}

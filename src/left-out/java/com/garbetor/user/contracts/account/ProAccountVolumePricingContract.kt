/*
 * Declares the volume pricing card contract. bindData and unbindData mark when the presenter holds
 * card data. The view both supplies and displays VolumePricingModel lists, and it opens a web view
 * with a URL, a title and a back-button flag.
 */
package com.garbetor.user.contracts.account

import com.garbetor.user.data.account.ProAccountVolumePricingData
import com.garbetor.user.perks.data.VolumePricingModel

interface ProAccountVolumePricingContract {
    interface View {
        fun getVolumePricingList(): List<VolumePricingModel>
        fun setProListsVisible(isVisible: Boolean)
        fun showWebView(urlToDisplay: String, webViewTitle: String, showBack: Boolean)
        fun displayVolumePricingList(volumePricingList: List<VolumePricingModel>)
    }

    interface Presenter {
        fun bindData(cardData: ProAccountVolumePricingData)
        fun unbindData()
        fun clickLearnMore()
    }
}

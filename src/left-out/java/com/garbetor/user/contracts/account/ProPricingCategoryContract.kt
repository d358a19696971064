/*
 * Declares the pricing category card contract. The presenter binds ProPricingCategoryData, and the
 * view shows either a zero tier or a preferred pricing tier layout. The view also fills a list
 * from ChildNode categories and opens a category by deep link URL.
 */
package com.garbetor.user.contracts.account

import com.garbetor.startup.network.appconfig.response.ChildNode
import com.garbetor.user.data.account.ProPricingCategoryData

interface ProPricingCategoryContract {
    interface View {
        fun hideCard()
        fun displayZeroTierUI()
        fun displayPreferredPricingTierUI()
        fun populateCategoryList(categories: List<ChildNode>)
        fun launchCategoryViewViaDeepLink(deepLinkUrl: String)
        fun launchLearnMore(heading: String)
        fun setCategoryTitle(categoryTitle: String)
    }

    interface Presenter {
        fun bindData(proAccountPricingCategoryData: ProPricingCategoryData)
        fun onCategoryClicked(deepLinkUrl: String)
        fun onLearnMoreClicked()
        fun onViewAllClicked()
        /**
         * Returns the flag directly to the caller instead of reporting it through a view call.
         */
        fun checkIfNewPricingIconsEnabled(): Boolean
    }
}

/*
 * Decides how a pro pricing category card looks and routes its clicks. bindData hides the card
 * when the old plumbing experience flag is off and shows a zero-tier UI for users not eligible for
 * preferred pricing. Otherwise it looks up the matching category in the app config off the main
 * thread before filling the list. The found category is kept in categoryData, which
 * onViewAllClicked reads, so View All does nothing until that lookup has set it.
 */
package com.garbetor.user.presenters.account

import com.garbetor.core.analytics.MyAccountB2BAnalyticsLayer
import com.garbetor.core.models.ApplicationConfig
import com.garbetor.startup.network.appconfig.response.ProPricingCategories
import com.garbetor.user.auth.multiaccount.UserAccountUtils
import com.garbetor.user.contracts.account.ProPricingCategoryContract
import com.garbetor.user.data.account.ProPricingCategoryData
import com.garbetor.user.utils.ProPricingUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

class ProPricingCategoryPresenter(val view: ProPricingCategoryContract.View, private val analyticsLayer: MyAccountB2BAnalyticsLayer): ProPricingCategoryContract.Presenter, CoroutineScope {
    /**
     * The Main dispatcher keeps the view calls after withContext on the UI thread.
     */
    override val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    private lateinit var cardData: ProPricingCategoryData
    private var categoryData: ProPricingCategories? = null

    override fun bindData(cardData: ProPricingCategoryData) {
        this.cardData = cardData
        if (!cardData.displayOldPlumbingExperience) {
            view.hideCard()
        }
        else if (UserAccountUtils.eligibleForPreferredPricing()) {
            launch {
                categoryData = withContext(Dispatchers.Default) {
                    // Case-insensitive match on category name; the first match wins, and a null
                    // category list yields null.
                    ApplicationConfig.getInstance().appConfigData.proPricingCategories?.firstOrNull { categories -> cardData.categoryName.equals(categories.categoryName, true) }
                }
                // Only a category with a non-empty child list is shown; a missing match or an
                // empty list hides the card, and this check is what keeps the !! below from
                // failing.
                categoryData?.takeIf { !it.childNodes.isNullOrEmpty() }?.let { data ->
                    view.setCategoryTitle(data.categoryName)
                    view.displayPreferredPricingTierUI()
                    view.populateCategoryList(data.childNodes!!) // no need to check null b/c data guaranteed to have childNodes
                } ?: view.hideCard()
            }
        } else {
            view.displayZeroTierUI()
        }
    }

    override fun onCategoryClicked(deepLinkUrl: String?) {
        // Null links are ignored and not tracked.
        deepLinkUrl?.let {
            view.launchCategoryViewViaDeepLink(it)
            trackAnalyticsProductClicked()
        }
    }

    override fun onViewAllClicked() {
        categoryData?.viewAll?.let { view.launchCategoryViewViaDeepLink(it) }
    }

    override fun onLearnMoreClicked() {
        view.launchLearnMore(cardData.categoryName)
    }

    private fun trackAnalyticsProductClicked() {
        analyticsLayer.trackEvent("pricing: product click")
    }

    override fun checkIfNewPricingIconsEnabled(): Boolean {
        return ProPricingUtils.checkIfNewPricingIconsEnabled()
    }

}

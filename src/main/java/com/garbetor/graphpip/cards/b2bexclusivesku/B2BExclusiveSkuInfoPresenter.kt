/*
 * Decides what the B2B exclusive SKU card shows and what its taps do, calling back only into the
 * view it was built with. bindData reads the user session to toggle the login group. Each tap
 * handler maps to one view launch, and the login tap also sends an analytics event.
 */
package com.garbetor.graphpip.cards.b2bexclusivesku

import com.garbetor.Environment
import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.B2BExecutiveSkuInfoAnalyticsLayer
import com.garbetor.user.model.UserSession

internal class B2BExclusiveSkuInfoPresenter(
        val environment: Environment,
        val view: B2BExclusiveSkuContract.View
) : B2BExclusiveSkuContract.Presenter {

    private var cardData: B2BExclusiveSkuInfoItemData? = null

    /**
     * The argument is not read; the current sign-in state alone decides, so a bind after signing
     * in hides the group.
     */
    override fun bindData(cardData: B2BExclusiveSkuInfoItemData) {
        // show the login status
        if (UserSession.getInstance().hasUserSignedIn()) {
            view.hideLoginCTA()
        } else {
            view.showLoginCTA()
        }
    }

    override fun onLoginPressed() {
        view.launchLoginActivity()
        // The event name is one string split across two literals.
        B2BExecutiveSkuInfoAnalyticsLayer(AnalyticsBaseLayer(), true).trackEvent("buybox|multi" +
                "-sku bulk|see eligibile items")
    }

    override fun onProXtraPreferredFeaturesCTAPressed() {
        // The URL comes from the environment under the ProExploreFeatures key.
        view.launchProXtraPreferredFeaturesInWebView(environment.getCompleteURL("ProExploreFeatures"))
    }

    override fun onProXtraCustomerCareCTAPressed() {
        view.launchDialerForCustomerCare()
    }


}

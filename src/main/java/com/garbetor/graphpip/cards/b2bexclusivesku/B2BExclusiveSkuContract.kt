/*
 * Defines the two-way contract for the B2B exclusive SKU card: the presenter receives binds and
 * taps, and the view toggles the login group and launches web, dialer or login screens.
 */
package com.garbetor.graphpip.cards.b2bexclusivesku

internal interface B2BExclusiveSkuContract {
    interface Presenter {
        fun bindData(cardData: B2BExclusiveSkuInfoItemData)
        fun onLoginPressed()
        fun onProXtraPreferredFeaturesCTAPressed()
        fun onProXtraCustomerCareCTAPressed()
    }

    interface View {
        fun showLoginCTA()
        fun hideLoginCTA()
        fun launchProXtraPreferredFeaturesInWebView(url: String)
        fun launchDialerForCustomerCare()
        fun launchLoginActivity()
    }
}

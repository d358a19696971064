/*
 * Defines the contract between the banner card and its presenter: the view shows, hides or
 * deep-links a banner and exposes analytics, while the presenter loads, tracks and handles clicks.
 */
package com.garbetor.core.views.cards.mobilebanner

import com.garbetor.core.analytics.CardAnalyticsInterface

interface MobileBannerContract {

    interface View {
        val cardAnalyticsLayer: CardAnalyticsInterface?
        fun loadBanner(banner: Banner?)
        fun showDeepLink(banner: Banner?)
        fun hideMobileBannerCard()
    }
    interface Presenter {
        fun onInitLogic()
        fun sendPromoteIQViewAnalytic(promoteIQAnalyticView: String?)
        fun trackAnalytics(promoteIQAnalyticView: Banner?)
        fun onClickBanner(banner: Banner)

    }
}

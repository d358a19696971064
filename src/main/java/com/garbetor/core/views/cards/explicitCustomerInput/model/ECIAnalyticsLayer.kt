/*
 * Builds and sends analytics for the explicit customer input card's yes and no buttons, and
 * supplies recommendation strings for carousel items. trackEvent merges the base layer's universal
 * metrics with click-specific keys. It then hands that map, trackType and this layer to
 * analyticsBaseLayer.trackEvent and returns the map. getRecommendationAnalytics joins the
 * constants into one colon-separated string.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

import com.garbetor.core.analytics.AnalyticsBaseLayer
import com.garbetor.core.analytics.HomePageAnalyticsLayer
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics

class ECIAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) :
    PIPRecommendationAnalytics {
    /**
     * Only YES_CLICK and NO_CLICK set this value. Any other event type sends whatever value the
     * field already holds, starting at 0.
     */
    var trackType = 0

    //constants for recommendation analytics
    companion object {
        const val YES_CLICK = "YES_CLICK"
        const val NO_CLICK = "NO_CLICK"
        const val EVAR_104_VALUE = "dts:homepage"
        const val EVAR_123_VALUE = "explicit_customer_input"
        const val EVAR_130_VALUE = "explicit_customer_input"
        const val EXPLICIT_CUSTOMER_INPUT = "explicit_customer_input"

        const val pageType = "homepage"
        const val recommendationType = "dts"
        const val interval = "n/a"
        const val strategy = "battery_platform_recommendation"
        const val anchorProductSku = "n/a"
        const val featureVersion = "n/a"
        const val recommendationVersion = "n/a"
    }

    /**
     * @param eventType - Type of the event to be tracked ( YES_CLICK or NO_CLICK)
     */
    fun trackEvent(eventType: String): HashMap<String, String> {
        val linkMap = HashMap<String, String>()
        // Universal metrics go in first, so a click key with the same name replaces the universal
        // value.
        linkMap.putAll(analyticsBaseLayer.setUniversalMetrics())

        when (eventType) {
            YES_CLICK -> {
                linkMap.putAll(processYesClick())
                trackType = 2
            }

            NO_CLICK -> {
                linkMap.putAll(processNoClick())
                trackType = 2
            }
        }
        analyticsBaseLayer.trackEvent(
            eventType,
            linkMap,
            trackType,
            this
        )
        return linkMap
    }

    private fun processYesClick(): HashMap<String, String> {
        val yesMap = HashMap<String, String>()
        yesMap.put("prop70", "ExplicitCustomerInput|yes")
        // cardsViewedECI is read at call time, so the value sent is whatever that shared field
        // holds when the click is tracked.
        yesMap.put("eVar123", HomePageAnalyticsLayer.cardsViewedECI)
        return yesMap
    }

    private fun processNoClick(): HashMap<String, String> {
        val noMap = HashMap<String, String>()
        noMap.put("prop70", "ExplicitCustomerInput|no")
        noMap.put("eVar123", HomePageAnalyticsLayer.cardsViewedECI)
        return noMap
    }

    override fun getRecommendationAnalytics(position: Int): String {
        // The position is zero-based and shown one-based. Position 0 gives
        // "dts:homepage:1:n/a:n/a:battery_platform_recommendation:n/a:n/a:n/a".
        return "$recommendationType:$pageType:${position + 1}:$interval:$anchorProductSku:$strategy:$featureVersion:$recommendationVersion:n/a"
    }

    override fun getRecommendationAnalyticsType(position: Int): PIPAnalyticsLayer.RecommendationType {
        // Every position gets the same type; the argument is not used.
        return PIPAnalyticsLayer.RecommendationType.ECI_RECOMMENDATION
    }


}

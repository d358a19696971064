/*
 * Sends one event of the business-only product card. It copies the universal metrics into a fresh
 * map, puts the event name under eVar17 and the page variant under prop5, then tracks that map and
 * returns it.
 */
package com.garbetor.core.analytics

/**
 * Analytics of the product page's business-only product card: its actions (the sign-in to see
 * the products a business account may buy), with the universal metrics.
 */
class B2BExecutiveSkuInfoAnalyticsLayer(private val analyticsBaseLayer: AnalyticsBaseLayer, private val isGraphPage: Boolean) {

    fun trackEvent(event: String): HashMap<String, String> {
        val contextData = HashMap<String, String>()
        contextData.putAll(analyticsBaseLayer.setUniversalMetrics())
        contextData["eVar17"] = event
        // The value is pip graphql when the card is on the graph product page, and pip otherwise.
        contextData["prop5"] = if (isGraphPage) "pip graphql" else "pip"
        // This passes 2 as the third argument, where the other layers in this package pass 1.
        analyticsBaseLayer.trackEvent(event, contextData, 2)
        return contextData
    }
}

/*
 * Sends an order details event with the universal metrics and a pageType that marks a cancelled
 * order, and returns the map it sent.
 */
package com.garbetor.core.analytics

/** Analytics of the order details screen: its chat link, told apart for a cancelled order. */
class OrderDetailsAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    /** Set (Java: setCancelled) before tracking. */
    var isCancelled = false

    fun trackEvent(eventType: String): HashMap<String, String> {
        val data = HashMap<String, String>()
        data.putAll(analyticsBaseLayer.setUniversalMetrics())
        // isCancelled keeps its value between calls, so it must be set again for each order shown.
        data["pageType"] = if (isCancelled) "cancelled order details" else "order details"
        analyticsBaseLayer.trackEvent(eventType, data, 1)
        return data
    }
}

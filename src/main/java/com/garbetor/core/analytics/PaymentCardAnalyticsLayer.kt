/*
 * Builds a map whose pageName is the event name, adds the universal metrics, tracks the map and
 * returns it.
 */
package com.garbetor.core.analytics

/** Analytics of the payment cards screen: each event tracked under its name, as a page view. */
class PaymentCardAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    fun trackEvent(eventType: String): HashMap<String, String> {
        val trackingData = HashMap<String, String>()
        trackingData["pageName"] = eventType
        // The metrics are added after pageName, so a pageName among them would replace the event
        // name.
        trackingData.putAll(analyticsBaseLayer.setUniversalMetrics())
        analyticsBaseLayer.trackEvent(eventType, trackingData, 1)
        return trackingData
    }
}

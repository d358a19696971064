/*
 * Callers set the product fields and then call trackEvent. It merges the universal metrics with
 * whichever fields are non-null and sends the map under the event type prefixed with buy it again.
 */
package com.garbetor.core.analytics

/** Analytics of home's buy it again card: the product added to the cart, its place in the card, its price and the page. */
class BuyItAgainAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    var sku: String? = null
    var displayPosition: String? = null
    var price: String? = null
    var pageType: String? = null

    fun trackEvent(eventType: String) {
        val data = HashMap<String, String>()
        data.putAll(analyticsBaseLayer.setUniversalMetrics())
        // A null field is left out of the map rather than sent empty. Nothing here resets the
        // fields, so a value stays for later events until it is replaced.
        sku?.let { data["sku"] = it }
        displayPosition?.let { data["displayPosition"] = it }
        price?.let { data["price"] = it }
        pageType?.let { data["pageType"] = it }
        // For example, trackEvent("click") is sent as "buy it again click".
        analyticsBaseLayer.trackEvent("buy it again $eventType", data, 1)
    }
}

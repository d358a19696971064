/*
 * The caller sets the cancelled line items, and trackEvent sends them with the universal metrics
 * as a list of ids and a total quantity. It returns the map it sent.
 */
package com.garbetor.core.analytics

import com.garbetor.user.network.response.order.LineItem

/** Analytics of an order cancellation: the lines that were cancelled. */
class OrderCancellationAnalyticsLayer(var analyticsBaseLayer: AnalyticsBaseLayer) {

    var analyticsLineItems: List<LineItem?> = emptyList()

    fun trackEvent(eventType: String): HashMap<String, String> {
        val data = HashMap<String, String>()
        data.putAll(analyticsBaseLayer.setUniversalMetrics())
        // Null entries are skipped, and a line without a storeSKU is named by its lineId. For
        // example, lines with SKUs 101 and 202 give "101,202", and an empty list gives an empty
        // string.
        data["cancelledItems"] = analyticsLineItems.filterNotNull().joinToString(",") { it.storeSKU ?: it.lineId.toString() }
        // A line without a current quantity counts as 0, so quantities 2, null and 1 sum to "3".
        data["cancelledQuantity"] = analyticsLineItems.filterNotNull().sumOf { it.currentQuantity ?: 0 }.toString()
        analyticsBaseLayer.trackEvent(eventType, data, 1)
        return data
    }
}

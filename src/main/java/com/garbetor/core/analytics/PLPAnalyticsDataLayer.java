/*
 * Sends each product list event with the universal metrics. The products shown, set beforehand,
 * are added only to the product impressions event.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the product lists and the ways to them (search, shop by department).
 */
public class PLPAnalyticsDataLayer {

    private final AnalyticsBaseLayer baseLayer;
    private String productImpressions;

    public PLPAnalyticsDataLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        java.util.Map<String, String> data = baseLayer.setUniversalMetrics();
        // Only the exact name "product impressions" carries the products, under the &&products
        // key. Other events, or a null string, send the metrics alone. The string is not cleared,
        // so later impressions events send it again until it is replaced.
        if ("product impressions".equals(eventName) && productImpressions != null) {
            data.put("&&products", productImpressions);
        }
        baseLayer.trackEvent(eventName, data, 1);
    }

    /** The products shown (";id,;id"), sent with the next product impressions event. */
    public void setProductImpressions(String productImpressions) {
        this.productImpressions = productImpressions;
    }
}

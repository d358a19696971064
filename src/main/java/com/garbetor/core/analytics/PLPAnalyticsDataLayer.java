package com.garbetor.core.analytics;

/**
 * Analytics of the product lists and the ways to them (search, shop by department).
 */
public class PLPAnalyticsDataLayer {

    private final AnalyticsBaseLayer baseLayer;

    public PLPAnalyticsDataLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

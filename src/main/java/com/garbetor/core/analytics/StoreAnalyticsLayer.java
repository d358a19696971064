package com.garbetor.core.analytics;

/**
 * Analytics of the store choice: a store picked as my store.
 */
public class StoreAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;

    public StoreAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

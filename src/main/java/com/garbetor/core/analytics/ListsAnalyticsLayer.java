package com.garbetor.core.analytics;

/**
 * Analytics of the lists screens.
 */
public class ListsAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;

    public ListsAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

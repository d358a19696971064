package com.garbetor.core.analytics;

/**
 * Analytics of the savings center and its special buy of the day.
 */
public class SavingsCenterAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;

    public SavingsCenterAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

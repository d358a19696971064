/*
 * Sends each local ad event under its name, with only the universal metrics, through the base
 * layer given at construction.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the local ad and its tabs.
 */
public class LocalAdAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;

    public LocalAdAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

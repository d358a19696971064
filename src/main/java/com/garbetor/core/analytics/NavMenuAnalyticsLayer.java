/*
 * Sends each drawer event under its name, with the universal metrics as its data, through the base
 * layer passed in.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the navigation drawer: its opening and the items picked in it.
 */
public class NavMenuAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;

    public NavMenuAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

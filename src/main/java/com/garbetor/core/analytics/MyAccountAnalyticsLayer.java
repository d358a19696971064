/*
 * Sends each account screen event under its name, with the universal metrics as its only data,
 * through the injected base layer. MyAccountProfileAnalyticsLayer inherits this behavior.
 */
package com.garbetor.core.analytics;

/**
 * Analytics of the account screens: sign-in, its errors and the account pages.
 */
public class MyAccountAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;

    public MyAccountAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public void trackEvent(String eventName) {
        baseLayer.trackEvent(eventName, baseLayer.setUniversalMetrics(), 1);
    }
}

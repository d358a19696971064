/*
 * Sends sign-in analytics events labelled by flow. The flag starts false ("sign-in") and must be
 * set before trackEvent to label an event "registration".
 */
package com.garbetor.user.activities.signin;

import com.garbetor.core.analytics.AnalyticsBaseLayer;

import java.util.HashMap;

/**
 * Analytics of the web sign-in: whether the flow that ended was a registration, and its events
 * ("Successful Sign-In", "Registration").
 */
public class FPSIAnalytics {

    private final AnalyticsBaseLayer baseLayer;
    private boolean registration;

    public FPSIAnalytics(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public boolean isRegistration() {
        return registration;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    public void trackEvent(String eventName) {
        // The universal metrics map is extended with "flow" before the event is sent with it.
        HashMap<String, String> data = baseLayer.setUniversalMetrics();
        data.put("flow", registration ? "registration" : "sign-in");
        baseLayer.trackEvent(eventName, data, 1);
    }
}

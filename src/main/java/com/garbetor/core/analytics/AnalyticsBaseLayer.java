/*
 * Base for analytics layers. setUniversalMetrics builds the shared fields from AnalyticsModel's
 * static values. Every trackEvent overload ends in the three-argument one, which copies the data,
 * adds the event name and count, and writes the result to the debug log. The overloads for instant
 * checkout and recommendation layers differ only in which name they pass on.
 */
package com.garbetor.core.analytics;

import com.garbetor.core.utils.logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * What every analytics layer shares: the metrics that go with each event, and the sending of an
 * event with its data.
 */
public class AnalyticsBaseLayer {

    private static final String TAG = "AnalyticsBaseLayer";

    /** The metrics every event carries: the device, the store and the user's opt-ins, where known. */
    public HashMap<String, String> setUniversalMetrics() {
        // Only values that are set are put, so an unknown deviceId is absent rather than null;
        // each call returns a new map.
        HashMap<String, String> metrics = new HashMap<>();
        if (AnalyticsModel.deviceId != null) {
            metrics.put("deviceId", AnalyticsModel.deviceId);
        }
        if (AnalyticsModel.storeNum != null) {
            metrics.put("storeNum", AnalyticsModel.storeNum);
        }
        if (AnalyticsModel.userOptInSettings != null) {
            metrics.put("userOptInSettings", AnalyticsModel.userOptInSettings);
        }
        return metrics;
    }

    /** Sends the event with its data, counted eventCount times. */
    public void trackEvent(String eventName, Map<String, String> data, int eventCount) {
        // Copied so the caller's map is left untouched; a null data map throws
        // NullPointerException here. The event and eventCount keys overwrite any that data already
        // has; a count of 2 gives eventCount "2".
        Map<String, String> event = new HashMap<>(data);
        event.put("event", eventName);
        event.put("eventCount", Integer.toString(eventCount));
        AppLogger.d(TAG, event.toString());
    }

    /** Sends the event of an instant checkout layer, named as the layer last tracked it. */
    public void trackEvent(String eventName, Map<String, String> data, int eventCount, InstantCheckoutAnalytics layer) {
        // The layer's event field wins over eventName, and a null layer falls back to eventName.
        trackEvent(layer != null ? layer.event : eventName, data, eventCount);
    }

    /** Sends the event of a recommendation card's layer (the explicit customer input card's answers). */
    public void trackEvent(String eventName, Map<String, String> data, int eventCount, com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics layer) {
        trackEvent(eventName, data, eventCount);
    }
}

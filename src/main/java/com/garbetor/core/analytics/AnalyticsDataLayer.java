package com.garbetor.core.analytics;

import com.garbetor.core.utils.logging.AppLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The analytics data layer: each tracked event is kept with the AnalyticsModel values set at
 * that moment, ready for the analytics SDK to send.
 */
public final class AnalyticsDataLayer {

    private static final String TAG = "AnalyticsDataLayer";
    private static final int MAX_EVENTS = 100;
    private static final List<Map<String, String>> events = new ArrayList<>();

    private AnalyticsDataLayer() {
    }

    public static synchronized void trackEvent(String eventName) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", eventName);
        put(event, "desiredExperience", AnalyticsModel.desiredExperience);
        put(event, "pushAllow", AnalyticsModel.pushAllow);
        put(event, "deviceId", AnalyticsModel.deviceId);
        put(event, "userOptInSettings", AnalyticsModel.userOptInSettings);
        if (events.size() == MAX_EVENTS) {
            events.remove(0);
        }
        events.add(event);
        AppLogger.d(TAG, event.toString());
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<Map<String, String>> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    private static void put(Map<String, String> event, String key, String value) {
        if (value != null) {
            event.put(key, value);
        }
    }
}

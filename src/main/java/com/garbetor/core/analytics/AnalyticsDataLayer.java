package com.garbetor.core.analytics;

import com.garbetor.core.utils.logging.AppLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The analytics data layer: each tracked event goes out with the AnalyticsModel values set at
 * that moment.
 */
public final class AnalyticsDataLayer {

    private static final String TAG = "AnalyticsDataLayer";

    private AnalyticsDataLayer() {
    }

    public static void trackEvent(String eventName) {
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", eventName);
        put(event, "desiredExperience", AnalyticsModel.desiredExperience);
        put(event, "pushAllow", AnalyticsModel.pushAllow);
        put(event, "deviceId", AnalyticsModel.deviceId);
        put(event, "userOptInSettings", AnalyticsModel.userOptInSettings);
        put(event, "storeNum", AnalyticsModel.storeNum);
        AppLogger.d(TAG, event.toString());
    }

    private static void put(Map<String, String> event, String key, String value) {
        if (value != null) {
            event.put(key, value);
        }
    }
}

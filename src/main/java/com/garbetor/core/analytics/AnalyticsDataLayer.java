/*
 * Static helpers that build an event as a LinkedHashMap, so its keys log in the order they were
 * put. trackEvent writes the current AnalyticsModel values at debug level, and
 * logPersistentSigninError writes at error level. The private put skips null values, so an unset
 * model field leaves its key out.
 */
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
        // Values are read when trackEvent runs, so AnalyticsModel fields must be set before the
        // call.
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", eventName);
        put(event, "desiredExperience", AnalyticsModel.desiredExperience);
        put(event, "pushAllow", AnalyticsModel.pushAllow);
        put(event, "deviceId", AnalyticsModel.deviceId);
        put(event, "userOptInSettings", AnalyticsModel.userOptInSettings);
        put(event, "storeNum", AnalyticsModel.storeNum);
        put(event, "liveChatMsg", AnalyticsModel.liveChatMsg);
        AppLogger.d(TAG, event.toString());
    }

    /** Logs a failure of the persistent sign-in, or of the profiling that it rests on, for the customer's account. */
    public static void logPersistentSigninError(String svocId, String error) {
        // The svocId and error keys are left out when null, leaving only the event name.
        Map<String, String> event = new LinkedHashMap<>();
        event.put("event", "persistent signin error");
        put(event, "svocId", svocId);
        put(event, "error", error);
        AppLogger.e(TAG, event.toString());
    }

    private static void put(Map<String, String> event, String key, String value) {
        if (value != null) {
            event.put(key, value);
        }
    }
}

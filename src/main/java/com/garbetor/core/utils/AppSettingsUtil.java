/*
 * Reads three boolean flags straight from SharedPrefUtils on every call and caches nothing, so a
 * change written elsewhere is seen by the next call.
 */
package com.garbetor.core.utils;

import com.garbetor.core.utils.persist.SharedPrefUtils;

/**
 * The user's notification settings: push notifications, the message center's notifications and
 * quiet time.
 */
public final class AppSettingsUtil {

    private AppSettingsUtil() {
    }

    /** Whether the user agreed to push notifications. */
    public static boolean isNotificationEnabled() {
        // Reports only whether the user opted in; the system's own notification setting is not
        // consulted.
        return SharedPrefUtils.getBooleanPreference("USER_CHOICE_PUSH");
    }

    /** Whether the message center's push notifications are on. */
    public static boolean isMessageCenterEnabled() {
        return SharedPrefUtils.getBooleanPreference("MESSAGE_CENTER_PUSH_ENABLED");
    }

    /** Whether the user set quiet time, during which no message is shown. */
    public static boolean isQuiteTimeSet() {
        return SharedPrefUtils.getBooleanPreference("QUIET_TIME_ENABLED");
    }
}

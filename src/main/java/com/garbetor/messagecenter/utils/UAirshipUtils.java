package com.garbetor.messagecenter.utils;

import com.garbetor.core.utils.persist.SharedPrefUtils;

/**
 * The message center's push settings.
 */
public final class UAirshipUtils {

    private UAirshipUtils() {
    }

    /** Turns the message center's push notifications on or off. */
    public static void setPushEnabled(boolean enabled) {
        SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", enabled);
    }
}

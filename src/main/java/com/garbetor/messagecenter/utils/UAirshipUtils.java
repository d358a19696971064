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

    /** Reads the message center's flags again; the push setting is read where it is used. */
    public static void initFlags() {
    }

    /** Messages of the message center's inbox that are unread; the build has no inbox yet. */
    public static int getUnReadMessageCount() {
        return 0;
    }
}

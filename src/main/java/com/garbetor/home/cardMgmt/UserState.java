/*
 * Writes the user's push and location opt-in choices into AnalyticsModel.userOptInSettings as one
 * text, built from two saved boolean preferences. The class has only static members and a private
 * constructor.
 */
package com.garbetor.home.cardMgmt;

import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.utils.persist.SharedPrefUtils;

/**
 * The user's state as analytics reports it.
 */
public final class UserState {

    private UserState() {
    }

    /** Puts the user's current push and location choices on the analytics model. */
    public static void updateUserOptInSettingsForAnalytics() {
        // For example, push on and location sharing off give "push:on,location:off"; both keys are
        // read fresh from SharedPrefUtils on each call.
        AnalyticsModel.userOptInSettings = "push:" + onOff(SharedPrefUtils.getBooleanPreference("USER_CHOICE_PUSH"))
                + ",location:" + onOff(SharedPrefUtils.getBooleanPreference("USER_CHOICE_LOCATION_SHARING"));
    }

    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }
}

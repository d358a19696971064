/*
 * Decides whether in-store mode is active from the session's geofenced store and two switches.
 */
package com.garbetor.core.utils;

import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.user.model.UserSession;

/**
 * The in-store mode: on while the user is in a store that a geofence or beacon told of, and the
 * mode is switched on, by the setting or by hand.
 */
public final class InstoreUtils {

    private InstoreUtils() {
    }

    public static boolean isInStoreModeActive() {
        UserSession session = UserSession.getInstance();
        // A store id is required first, so neither the saved preference nor the session's manual
        // status turns the mode on outside a store, and either one alone is enough inside one.
        return !StringUtils.isEmpty(session.getGeofencedStoreId())
                && (SharedPrefUtils.getBooleanPreference("IS_INSTORE_MODE_ENABLED") || session.isInstoreModeManualStatus());
    }
}

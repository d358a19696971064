/*
 * Wraps the SharedPreferences that hold Labs settings and publishes the key names used to read
 * them; the class itself reads and writes no key.
 */
package it.dralefen.sdk.internal;

import android.content.SharedPreferences;

public class LabsManager {
    public static final String TAP_AND_HOLD_ENABLED = "DralefenLabsTapAndHoldEnabled";
    public static final String BATCH_CAPTURE_EXIT_ON_VIEW_LIST_ENABLED = "DralefenLabsExitOnViewListEnabled";
    public static final String PROACTIVE_SEARCH_ENABLED = "DralefenLabsProactiveSearchEnabled";
    public static final String USER_FEEDBACK_ENABLED = "DralefenLabsUserFeedbackEnabled";
    public static final String USE_LEGACY_CONFIG = "DralefenLabsUseLegacyConfig";

    public static final String ANALYTICS_APP_NAME = "DralefenLabsAnalyticsAppName";

    /**
     * Reachable directly within the package as well as through getPrefs; the constructor's
     * non-null assertion only runs when assertions are enabled.
     */
    final SharedPreferences prefs;

    public LabsManager(SharedPreferences prefs) {
        assert prefs != null;

        this.prefs = prefs;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}

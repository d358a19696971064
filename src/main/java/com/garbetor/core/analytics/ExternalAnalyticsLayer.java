package com.garbetor.core.analytics;

import com.garbetor.user.model.UserSession;

/**
 * What the app tells outside analytics and support about the user.
 */
public class ExternalAnalyticsLayer {

    /** The kind of user: guest until someone signs in, then the account's type. */
    public String getUserType() {
        UserSession session = UserSession.getInstance();
        if (!session.hasUserSignedIn()) {
            return "guest";
        }
        return session.isB2BUser() ? "b2b" : session.isB2XUser() ? "b2x" : "b2c";
    }

    /** Sends a page view of the named screen, with the user's type from the layer given. */
    public void trackExternalAnalytics(String pageName, ExternalAnalyticsLayer layer) {
        java.util.Map<String, String> data = new AnalyticsBaseLayer().setUniversalMetrics();
        data.put("userType", layer.getUserType());
        new AnalyticsBaseLayer().trackEvent(pageName, data, 1);
    }
}

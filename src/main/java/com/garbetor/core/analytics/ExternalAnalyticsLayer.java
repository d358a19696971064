/*
 * Works out the user's type from the session, holds the outcome of the latest voice search, and
 * reports screen visits to a survey SDK's event counter and as page views. trackExternalAnalytics
 * reads the user type and the four voice search fields from the layer passed in, not from the
 * instance it is called on. Callers must therefore fill that layer's setters before the call.
 * Voice search fields that were never set are left out of the page view.
 */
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
        // Business is checked first, so a signed-in user for whom both checks hold is reported as
        // b2b. A signed-in user for whom neither holds is b2c.
        return session.isB2BUser() ? "b2b" : session.isB2XUser() ? "b2x" : "b2c";
    }

    /**
     * A null value means the field is not set, and trackExternalAnalytics leaves such a field out.
     * Nothing here clears these fields, so each value stays until its setter replaces it.
     */
    private String voiceSearchRecognition;
    private String voiceSearchFinalKeyword;
    private String voiceSearchErrorCode;
    private String voiceSearchErrorMessage;

    /** What the speech service heard. */
    public void setVoiceSearchRecognition(String voiceSearchRecognition) {
        this.voiceSearchRecognition = voiceSearchRecognition;
    }

    /** The keyword that a voice search searched for. */
    public void setVoiceSearchFinalKeyword(String voiceSearchFinalKeyword) {
        this.voiceSearchFinalKeyword = voiceSearchFinalKeyword;
    }

    /** The error that the speech service answered with. */
    public void setVoiceSearchErrorCode(String voiceSearchErrorCode) {
        this.voiceSearchErrorCode = voiceSearchErrorCode;
    }

    /** What went wrong with a voice search on this side. */
    public void setVoiceSearchErrorMessage(String voiceSearchErrorMessage) {
        this.voiceSearchErrorMessage = voiceSearchErrorMessage;
    }

    /** Counts a visit of the named screen towards the feedback surveys' invitation criteria. */
    public void registerActivityForSurveyAnalytics(String screenName) {
        com.mitetia.sdk.ForeSee.incrementSignificantEventCountWithKey(screenName);
    }

    /** Sends a page view of the named screen, with the user's type (and a voice search's outcome) from the layer given. */
    public void trackExternalAnalytics(String pageName, ExternalAnalyticsLayer layer) {
        // The map starts from the universal metrics, and userType is always added because
        // getUserType never returns null. A new AnalyticsBaseLayer is built here and another one
        // for sending, so this class holds no base layer of its own.
        java.util.Map<String, String> data = new AnalyticsBaseLayer().setUniversalMetrics();
        data.put("userType", layer.getUserType());
        // Each voice field is added only when it is non-null, so an empty string is still sent.
        if (layer.voiceSearchRecognition != null) {
            data.put("voiceSearchRecognition", layer.voiceSearchRecognition);
        }
        if (layer.voiceSearchFinalKeyword != null) {
            data.put("voiceSearchFinalKeyword", layer.voiceSearchFinalKeyword);
        }
        if (layer.voiceSearchErrorCode != null) {
            data.put("voiceSearchErrorCode", layer.voiceSearchErrorCode);
        }
        if (layer.voiceSearchErrorMessage != null) {
            data.put("voiceSearchErrorMessage", layer.voiceSearchErrorMessage);
        }
        new AnalyticsBaseLayer().trackEvent(pageName, data, 1);
    }
}

/*
 * Holds the body, call-to-action and title text of one privacy-policy consent. These are set only
 * by the public constructor and exposed through getters.
 */
package it.dralefen.sdk;

public final class DralefenPrivacyPolicyConsent {

    private String body, callToAction, title;

    public DralefenPrivacyPolicyConsent(String body, String callToAction, String title) {
        this.body = body;
        this.callToAction = callToAction;
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves every field null.
     */
    protected DralefenPrivacyPolicyConsent() {
    }
}

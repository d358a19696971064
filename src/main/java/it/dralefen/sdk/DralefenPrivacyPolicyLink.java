/*
 * Pairs a call-to-action label with a URL for one privacy-policy link. Both are fixed at
 * construction.
 */
package it.dralefen.sdk;

public final class DralefenPrivacyPolicyLink {

    private String callToAction, url;

    public DralefenPrivacyPolicyLink(String callToAction, String url) {
        this.callToAction = callToAction;
        this.url = url;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Leaves both fields null.
     */
    protected DralefenPrivacyPolicyLink() {
    }
}

package it.dralefen.sdk.internal;

/**
 * Interface to listen to privacy policy events.
 */
public interface PrivacyPolicyEventListener {
    /**
     * This will be fired when the privacy policy has been consented.
     */
    void onPrivacyPolicyConsented();

    /**
     * This will be fired when the privacy policy has been cancelled.
     */
    void onPrivacyPolicyCancelled();
}

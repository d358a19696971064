/*
 * Declares per-user stored values: an app launch counter, two GDPR flags, and a fingerprint string
 * that can be set or cleared.
 */
package it.dralefen.sdk.internal;

public interface DralefenUserPreferences {

    int getAppLaunchCount();

    void incrementAppLaunchCount();

    boolean getGDPRUserConsented();

    void setGDPRUserConsented(boolean consented);

    boolean getUserRequiresGDPRCompliance();

    void setUserRequiresGDPRCompliance(boolean userRequiresCompliance);

    String getFingerprint();

    void setFingerprint(String fp);

    void clearFingerprint();
}

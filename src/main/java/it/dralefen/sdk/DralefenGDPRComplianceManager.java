/*
 * Read and write access to consent state, locale codes and the user id, plus two asynchronous
 * calls that remove data.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;

/**
 * The user's privacy-policy consent and the locale and user id sent with requests; a session can
 * only be created once the user is compliant.
 */
public interface DralefenGDPRComplianceManager {

    String getCountryCode();

    String getLanguageCode();

    DralefenPrivacyPolicy getPrivacyPolicy() throws DralefenNotOpenedException;

    boolean getUserConsented();

    /**
     * These two calls report their outcome later, through the handler, instead of returning it.
     */
    void optOutAndForgetUser(DralefenCompletionHandler completionHandler) throws DralefenNotOpenedException;

    void removeServerData(DralefenCompletionHandler completionHandler) throws DralefenNotOpenedException;

    void setCountryCode(String countryCode);

    void setLanguageCode(String languageCode);

    /**
     * Like getPrivacyPolicy and the two removal calls, this throws DralefenNotOpenedException; the
     * locale, user id and compliance setters declare no exception.
     */
    void setUserDidConsent(DralefenPrivacyPolicy privacyPolicy) throws DralefenNotOpenedException;

    void setUserId(String userId);

    void setUserRequiresGDPRCompliance(boolean requiresGdprCompliance);
}

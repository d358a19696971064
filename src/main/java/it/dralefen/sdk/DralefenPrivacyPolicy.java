/*
 * Read-only view of a privacy policy's title, description, links and consents.
 */
package it.dralefen.sdk;

import java.util.List;

public interface DralefenPrivacyPolicy {
    String getDescription();
    List<DralefenPrivacyPolicyLink> getLinks();
    List<DralefenPrivacyPolicyConsent> getConsents();
    String getTitle();
}

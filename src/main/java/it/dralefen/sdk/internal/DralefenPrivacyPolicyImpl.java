/*
 * Holds a privacy policy's title, description, consent list and link list, and the getters return
 * them unchanged. The constructor stores the lists by reference, without copying, so later changes
 * to the caller's lists show through.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.DralefenPrivacyPolicyConsent;
import it.dralefen.sdk.DralefenPrivacyPolicyLink;

import java.util.List;

public class DralefenPrivacyPolicyImpl implements DralefenPrivacyPolicy {

    private String title;
    private String description;
    private List<DralefenPrivacyPolicyConsent> consents;
    private List<DralefenPrivacyPolicyLink> links;

    public DralefenPrivacyPolicyImpl(String title,
                                  String description,
                                  List<DralefenPrivacyPolicyConsent> consents,
                                  List<DralefenPrivacyPolicyLink> links) {
        this.title = title;
        this.description = description;
        this.consents = consents;
        this.links = links;
    }

    /**
     * Package-private constructor that leaves every field null. The getters then return null,
     * which bindPolicy and the serializer both accept.
     */
    DralefenPrivacyPolicyImpl() {
    }

    @Override
    public List<DralefenPrivacyPolicyConsent> getConsents() {
        return consents;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public List<DralefenPrivacyPolicyLink> getLinks() {
        return links;
    }

    @Override
    public String getTitle() {
        return title;
    }
}

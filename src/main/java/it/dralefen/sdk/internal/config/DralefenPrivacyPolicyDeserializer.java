/*
 * Builds the privacy policy from the "privacy_policy" object: its title and description strings,
 * plus lists of consents and links. Each list keeps the order of its JSON array. Elements that are
 * not objects, or that their deserializer rejects, are skipped. A missing array gives an empty
 * list, and a missing string key gives optString's default instead of an error.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenPrivacyPolicyConsent;
import it.dralefen.sdk.DralefenPrivacyPolicyLink;
import it.dralefen.sdk.internal.BaseResponseDeserializer;
import it.dralefen.sdk.internal.DralefenPrivacyPolicyImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a DralefenPrivacyPolicyImpl from the "privacy_policy" JSON object.
 */
public class DralefenPrivacyPolicyDeserializer extends BaseResponseDeserializer<DralefenPrivacyPolicyImpl> {

    private static final String KEY_CONSENTS = "consents";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_LINKS = "links";
    private static final String KEY_TITLE = "title";

    public DralefenPrivacyPolicyDeserializer() {

    }

    /**
     * One consent deserializer is reused for every element. Index order is kept, so for [A, "x",
     * B] the result is [A, B].
     */
    private List<DralefenPrivacyPolicyConsent> deserializeConsents(JSONArray jConsents) {
        List<DralefenPrivacyPolicyConsent> consents = new ArrayList<>();

        if (jConsents != null) {

            DralefenPrivacyPolicyConsentDeserializer deserializer = new DralefenPrivacyPolicyConsentDeserializer();

            for (int i = 0; i < jConsents.length(); i++) {
                JSONObject jConsent = jConsents.optJSONObject(i);
                if (jConsent != null) {

                    DralefenPrivacyPolicyConsent consent = deserializer.deserialize(jConsent);
                    if (consent != null) {
                        consents.add(consent);
                    }

                }

            }
        }

        return consents;
    }

    /**
     * Follows the same rules as the consents: reused deserializer, array order kept, and
     * non-object or rejected elements skipped.
     */
    private List<DralefenPrivacyPolicyLink> deserializeLinks(JSONArray jLinks) {
        List<DralefenPrivacyPolicyLink> links = new ArrayList<>();

        if (jLinks != null) {

            DralefenPrivacyPolicyLinkDeserializer deserializer = new DralefenPrivacyPolicyLinkDeserializer();

            for (int i = 0; i < jLinks.length(); i++) {
                JSONObject jLink = jLinks.optJSONObject(i);
                if (jLink != null) {

                    DralefenPrivacyPolicyLink link = deserializer.deserialize(jLink);
                    if (link != null) {
                        links.add(link);
                    }

                }

            }
        }

        return links;
    }

    /**
     * A null string or unparseable text returns null rather than throwing.
     */
    @Override
    public DralefenPrivacyPolicyImpl deserialize(String jsonString) {
        if (jsonString != null) {
            try {
                return deserialize(new JSONObject(jsonString));
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Any non-null object produces a policy, even one with none of the four keys. In that case
     * both lists are empty and the strings take optString's default.
     */
    @Override
    public DralefenPrivacyPolicyImpl deserialize(JSONObject json) {
        DralefenPrivacyPolicyImpl dralefenPrivacyPolicy = null;

        if (json != null) {
            dralefenPrivacyPolicy = new DralefenPrivacyPolicyImpl(
                    json.optString(KEY_TITLE),
                    json.optString(KEY_DESCRIPTION),
                    deserializeConsents(json.optJSONArray(KEY_CONSENTS)),
                    deserializeLinks(json.optJSONArray(KEY_LINKS))
            );

        }

        return dralefenPrivacyPolicy;
    }

}

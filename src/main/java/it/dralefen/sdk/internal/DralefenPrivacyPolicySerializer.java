/*
 * Turns a DralefenPrivacyPolicy into a JSON object, or into its string form, with the keys
 * consents, description, links and title. Each link and each consent is handed to its own
 * serializer. A null policy yields null from both convertToJsonObject and serialize, and a null
 * list becomes an empty array. The privacy policy fragment uses serialize to carry a policy
 * through its arguments bundle.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.DralefenPrivacyPolicyConsent;
import it.dralefen.sdk.DralefenPrivacyPolicyLink;
import it.dralefen.sdk.internal.config.DralefenPrivacyPolicyLinkSerializer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DralefenPrivacyPolicySerializer extends BaseResponseSerializer<DralefenPrivacyPolicy> {

    @Override
    public JSONObject convertToJsonObject(DralefenPrivacyPolicy privacyPolicy) {
        JSONObject o = null;
        if (privacyPolicy != null) {
            o = new JSONObject();
            try {
                // order is alphabetical
                o.put("consents", convertConsents(privacyPolicy.getConsents()));
                // org.json removes a key when it is put with a null value, so a null description
                // or title is left out of the output.
                o.put("description", privacyPolicy.getDescription());
                o.put("links", convertLinks(privacyPolicy.getLinks()));
                o.put("title", privacyPolicy.getTitle());
            } catch (JSONException e) {
                // ignored
            }
        }
        return o;
    }

    @Override
    public String serialize(DralefenPrivacyPolicy privacyPolicy) {
        String toReturn = null;
        JSONObject o = convertToJsonObject(privacyPolicy);
        if (o != null) {
            toReturn = o.toString();
        }
        return toReturn;
    }

    /**
     * Walks the list in order with one shared link serializer, so array positions match the source
     * list; a null list gives [].
     */
    private JSONArray convertLinks(List<DralefenPrivacyPolicyLink> links) {
        JSONArray toReturn = new JSONArray();
        if (links != null) {
            DralefenPrivacyPolicyLinkSerializer serializer = new DralefenPrivacyPolicyLinkSerializer();
            for (DralefenPrivacyPolicyLink link : links) {
                JSONObject obj = serializer.convertToJsonObject(link);
                toReturn.put(obj);
            }
        }
        return toReturn;
    }

    /**
     * Works the same way as convertLinks, but uses the consent serializer.
     */
    private JSONArray convertConsents(List<DralefenPrivacyPolicyConsent> consents) {
        JSONArray toReturn = new JSONArray();
        if (consents != null) {
            DralefenConsentSerializer serializer = new DralefenConsentSerializer();
            for (DralefenPrivacyPolicyConsent consent : consents) {
                JSONObject obj = serializer.convertToJsonObject(consent);
                toReturn.put(obj);
            }
        }
        return toReturn;
    }
}

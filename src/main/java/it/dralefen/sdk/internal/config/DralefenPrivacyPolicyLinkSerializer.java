/*
 * Converts a privacy policy link to JSON with "call_to_action" and "url" keys, either as a
 * JSONObject or as its string form.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenPrivacyPolicyLink;
import it.dralefen.sdk.internal.BaseResponseSerializer;

import org.json.JSONException;
import org.json.JSONObject;

public class DralefenPrivacyPolicyLinkSerializer extends BaseResponseSerializer<DralefenPrivacyPolicyLink> {

    private static final String KEY_CALL_TO_ACTION = "call_to_action";
    private static final String KEY_URL = "url";

    /**
     * A null link returns null. A JSONException from put is swallowed, so the object returned may
     * hold only the keys written before the failure.
     */
    @Override
    public JSONObject convertToJsonObject(DralefenPrivacyPolicyLink policyLink) {
        JSONObject link = null;

        if (policyLink != null) {
            link = new JSONObject();
            try {
                link.put(KEY_CALL_TO_ACTION, policyLink.getCallToAction());
                link.put(KEY_URL, policyLink.getUrl());
            } catch (JSONException e) {
                // Do nothing here
            }
        }

        return link;
    }

    /**
     * Delegates to convertToJsonObject, and returns null exactly when that call does.
     */
    @Override
    public String serialize(DralefenPrivacyPolicyLink policyLink) {
        String link = null;

        JSONObject jLink = convertToJsonObject(policyLink);

        if (jLink != null) {
            link = jLink.toString();
        }

        return link;
    }

}

/*
 * Builds a DralefenPrivacyPolicyConsent from one consent object, or returns null when the input is
 * null or isn't a JSON object.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenPrivacyPolicyConsent;
import it.dralefen.sdk.internal.BaseResponseDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one consent of the privacy policy: {"body", "call_to_action", "title"}.
 */
class DralefenPrivacyPolicyConsentDeserializer extends BaseResponseDeserializer<DralefenPrivacyPolicyConsent> {

    @Override
    public DralefenPrivacyPolicyConsent deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public DralefenPrivacyPolicyConsent deserialize(JSONObject data) {
        // Missing keys become empty strings, not null. The arguments go in body, call-to-action,
        // title order, which must match the constructor.
        return data == null ? null : new DralefenPrivacyPolicyConsent(
                data.optString("body"), data.optString("call_to_action"), data.optString("title"));
    }
}

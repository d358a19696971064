/*
 * Builds a DralefenPrivacyPolicyLink from one link object, or returns null when the input is null
 * or isn't a JSON object.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenPrivacyPolicyLink;
import it.dralefen.sdk.internal.BaseResponseDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one link of the privacy policy: {"call_to_action", "url"}.
 */
class DralefenPrivacyPolicyLinkDeserializer extends BaseResponseDeserializer<DralefenPrivacyPolicyLink> {

    @Override
    public DralefenPrivacyPolicyLink deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public DralefenPrivacyPolicyLink deserialize(JSONObject data) {
        // A missing call_to_action or url becomes an empty string, so any non-null object always
        // gives back a link.
        return data == null ? null : new DralefenPrivacyPolicyLink(data.optString("call_to_action"), data.optString("url"));
    }
}

/*
 * Writes a privacy consent's body, call_to_action and title into a JSON object, and the string
 * form is that object's toString. A null consent gives a null object and a null string.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenPrivacyPolicyConsent;

import org.json.JSONException;
import org.json.JSONObject;

class DralefenConsentSerializer extends BaseResponseSerializer<DralefenPrivacyPolicyConsent> {

    @Override
    public JSONObject convertToJsonObject(DralefenPrivacyPolicyConsent consent) {
        JSONObject consentJson = null;

        if(consent != null){
            consentJson = new JSONObject();

            // If a put throws, the keys written before it stay, so the returned object can be
            // partly filled.
            try {
                consentJson.put("body", consent.getBody());
                consentJson.put("call_to_action", consent.getCallToAction());
                consentJson.put("title", consent.getTitle());
            } catch (JSONException e) {
                //Fail gracefully
            }
        }

        return consentJson;
    }

    @Override
    public String serialize(DralefenPrivacyPolicyConsent consent) {
        JSONObject consentJson =  convertToJsonObject(consent);
        return consentJson != null ? consentJson.toString() : null;
    }
}

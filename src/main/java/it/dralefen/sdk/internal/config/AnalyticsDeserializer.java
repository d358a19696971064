/*
 * Builds the Analytics settings from the configuration's analytics object, and returns null for
 * null input or for text that isn't a JSON object.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.internal.BaseResponseDeserializer;
import it.dralefen.sdk.internal.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the "analytics" section of the configuration: {"endpoint": url}.
 */
class AnalyticsDeserializer extends BaseResponseDeserializer<Analytics> {

    @Override
    public Analytics deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Analytics deserialize(JSONObject data) {
        if (data == null) {
            return null;
        }
        Analytics analytics = new Analytics();
        // A missing endpoint key still yields an Analytics object, only with a null endpoint, so
        // callers must check the endpoint itself.
        analytics.setEndpoint(data.optString("endpoint", null));
        return analytics;
    }
}

/*
 * Turns the analytics server's reply into an AnalyticsResponse, and gives null rather than
 * throwing for a body that is null or not valid JSON.
 */
package it.dralefen.sdk.internal.analytics;

import it.dralefen.sdk.internal.BaseResponseDeserializer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the analytics server's JSON answer; a missing or unreadable body gives null.
 */
class AnalyticsResponseParser extends BaseResponseDeserializer<AnalyticsResponse> {

    @Override
    public AnalyticsResponse deserialize(String data) {
        try {
            // The text is parsed first and then handed to the JSONObject overload, so both entry
            // points follow the same null rule.
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public AnalyticsResponse deserialize(JSONObject data) {
        return data != null ? new AnalyticsResponse(data) : null;
    }
}

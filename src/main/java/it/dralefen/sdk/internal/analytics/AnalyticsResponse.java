/*
 * Wraps the analytics server's JSON answer; AnalyticsResponseParser builds one only for a non-null
 * body.
 */
package it.dralefen.sdk.internal.analytics;

import org.json.JSONObject;

/**
 * The analytics server's answer to a posted event message.
 */
public class AnalyticsResponse {

    private final JSONObject body;

    AnalyticsResponse(JSONObject body) {
        this.body = body;
    }
}

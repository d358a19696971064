/*
 * Holds the analytics endpoint that AnalyticsDeserializer reads from the configuration; the
 * endpoint is null when the configuration leaves it out.
 */
package it.dralefen.sdk.internal.analytics;

/**
 * The analytics section of the configuration: where events are posted.
 */
public class Analytics {

    private String endpoint;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}

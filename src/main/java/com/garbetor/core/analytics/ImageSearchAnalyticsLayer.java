/*
 * Holds the search type and the visual search's response id, which callers set before an event.
 * trackEvent sends both with the universal metrics on every event.
 */
package com.garbetor.core.analytics;

import java.util.Map;

/**
 * Analytics of image search: each event carries the type of the search and the visual search's response.
 */
public class ImageSearchAnalyticsLayer {

    private final AnalyticsBaseLayer baseLayer;
    private String searchType;
    private String responseId;

    public ImageSearchAnalyticsLayer(AnalyticsBaseLayer baseLayer) {
        this.baseLayer = baseLayer;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public void trackEvent(String eventName) {
        // This writes straight into the map that setUniversalMetrics returns.
        Map<String, String> data = baseLayer.setUniversalMetrics();
        // A field not yet set is sent as an empty string, so both keys are present in every event.
        data.put("search type", searchType != null ? searchType : "");
        data.put("image search response id", responseId != null ? responseId : "");
        baseLayer.trackEvent(eventName, data, 1);
    }
}

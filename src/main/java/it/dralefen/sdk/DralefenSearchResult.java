package it.dralefen.sdk;

import org.json.JSONArray;

/**
 * One result batch of JSON items from a dataset.
 */
public final class DralefenSearchResult {

    private String cursor;
    private String datasetId;
    private JSONArray items;
    private String type;

    public DralefenSearchResult(JSONArray items, String cursor, String datasetId, String type) {
        this.items = items;
        this.cursor = cursor;
        this.datasetId = datasetId;
        this.type = type;
    }

    /**
     * Opaque cursor as received; it is not interpreted here.
     */
    public String getCursor() {
        return cursor;
    }

    /**
     * @return The dataset ID this request has been matched with.
     */
    public String getDatasetId() {
        return datasetId;
    }

    /**
     * @return The list of items returned as JSON results.
     */
    public JSONArray getItems() {
        return items;
    }

    /**
     * @return The dataset ID this request has been matched with.
     * @deprecated Use getDatasetId() instead.
     */
    @Deprecated
    public String getMappingId() {
        return getDatasetId();
    }

    /**
     * @return Item type of the result.
     */
    public String getType() {
        return type;
    }

    /**
     * No-arg form leaves every field null.
     */
    protected DralefenSearchResult() {
    }
}

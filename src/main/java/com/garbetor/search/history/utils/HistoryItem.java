/*
 * A serializable record of one history entry; its fields are public and set directly or through
 * the full constructor, while only the id and image URL have getters.
 */
package com.garbetor.search.history.utils;

import java.io.Serializable;

/**
 * One row of the history table (HISTORY_DETAILS), or an item of a recently viewed service: its id,
 * source and type, the stored data (a product's JSON, a keyword) and when it was last seen.
 */
public class HistoryItem implements Serializable {

    public String id;
    public String imageUrl;
    public String history_source;
    public String history_type;
    public String history_data;
    public String last_access_time;

    /**
     * Leaves every field null, for code that then sets the public fields one by one.
     */
    public HistoryItem() {
    }

    public HistoryItem(String id, String imageUrl, String history_source, String history_type,
                       String history_data, String last_access_time) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.history_source = history_source;
        this.history_type = history_type;
        this.history_data = history_data;
        this.last_access_time = last_access_time;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

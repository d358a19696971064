/*
 * Immutable pair of an id and the item's JSONObject, read through two getters.
 */
package it.dralefen.sdk;

import org.json.JSONObject;

/**
 * One result item handed to the UI delegate: its id and its raw JSON.
 */
public final class DralefenItemDescriptor {

    private final String id;
    private final JSONObject item;

    public DralefenItemDescriptor(String id, JSONObject item) {
        this.id = id;
        this.item = item;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the same JSONObject it was given, so changes made through it are seen by every
     * holder.
     */
    public JSONObject getItem() {
        return item;
    }
}

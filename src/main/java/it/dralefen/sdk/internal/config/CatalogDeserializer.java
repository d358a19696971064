/*
 * Builds a Catalog from one configuration entry, and returns null for null input, for text that
 * isn't a JSON object, or for an entry with no endpoint.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.internal.BaseResponseDeserializer;
import it.dralefen.sdk.internal.Catalog;
import it.dralefen.sdk.internal.DateTimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one catalog of the configuration: {"endpoint": url, "last_updated": date}. A catalog
 * without an endpoint is dropped.
 */
class CatalogDeserializer extends BaseResponseDeserializer<Catalog> {

    @Override
    public Catalog deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Catalog deserialize(JSONObject data) {
        // The endpoint check runs first, so an entry holding only last_updated gives null instead
        // of a Catalog without an endpoint.
        if (data == null || data.optString("endpoint", null) == null) {
            return null;
        }
        Catalog catalog = new Catalog();
        catalog.setEndpoint(data.optString("endpoint"));
        // A missing last_updated reaches DateTimeUtils.getDate as the empty string that optString
        // returns, so getDate decides which date that becomes.
        catalog.setLastUpdated(new DateTimeUtils().getDate(data.optString("last_updated")));
        return catalog;
    }
}

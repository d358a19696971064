/*
 * Builds a single DralefenSearchResult from its JSON object. Items, cursor and dataset id come
 * from a nested data object, and the type comes from the top level. The string overload parses
 * first and returns null, without logging, when the text is not valid JSON.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DralefenSearchResultDeserializer extends BaseResponseDeserializer<DralefenSearchResult> {

    private static final String KEY_DATA = "data";
    private static final String KEY_ITEMS = "items";
    private static final String KEY_CURSOR = "cursor";
    private static final String KEY_DATASET_ID = "dataset_id";
    private static final String KEY_TYPE = "type";

    @Override
    public DralefenSearchResult deserialize(String message) {
        if (message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                return deserialize(jsonObject);
            } catch (JSONException ignore) {
            }
        }

        return null;
    }

    /**
     * Null when the data object is missing or has no items array.
     */
    private JSONArray getItems(JSONObject data){
        JSONArray results = null;
        if(data != null) {
            results = data.optJSONArray(KEY_ITEMS);
        }
        return results;
    }

    /**
     * When data is present, org.json's optString gives an empty string for a missing cursor. When
     * data itself is absent, the cursor is null.
     */
    private String getCursor(JSONObject data){
        String cursor = null;
        if(data != null){
            cursor = data.optString(KEY_CURSOR);
        }
        return cursor;
    }

    private String getDatasetId(JSONObject data) {
        String datasetId = null;
        if(data != null){
            datasetId = data.optString(KEY_DATASET_ID);
        }
        return datasetId;
    }

    @Override
    public DralefenSearchResult deserialize(JSONObject jsonObject) {
        DralefenSearchResult result = null;
        if (jsonObject != null) {
            // The data object is looked up once per field. A missing or non-object data value
            // leaves items, cursor and dataset id empty, while the type is still read.
            result = new DralefenSearchResult(getItems(jsonObject.optJSONObject(KEY_DATA)),
                    getCursor(jsonObject.optJSONObject(KEY_DATA)),
                    getDatasetId(jsonObject.optJSONObject(KEY_DATA)),
                    jsonObject.optString(KEY_TYPE));
        }
        return result;
    }

}

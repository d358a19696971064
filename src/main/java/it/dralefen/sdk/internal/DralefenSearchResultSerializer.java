/*
 * Converts a search result into a JSON object with a "type" field and a "data" object holding the
 * cursor, the items and the mapping id under the key "dataset_id"; serialize returns that object's
 * text. A null result yields a null object.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResult;

import org.json.JSONException;
import org.json.JSONObject;

class DralefenSearchResultSerializer extends BaseResponseSerializer<DralefenSearchResult> {

    @Override
    public String serialize(DralefenSearchResult response) {
        return convertToJsonObject(response).toString();
    }

    @Override
    public JSONObject convertToJsonObject(DralefenSearchResult response) {
        JSONObject obj = null;
        if (response != null) {
            obj = new JSONObject();
            try {
                obj.put("type", response.getType());
                obj.put("data", buildDataObject(response));
            } catch (JSONException e) {
                //no-op
            }
        }
        return obj;
    }

    private JSONObject buildDataObject(DralefenSearchResult response) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cursor", response.getCursor());
            obj.put("items", response.getItems());
            obj.put("dataset_id", response.getMappingId());
        } catch (JSONException e) {
            //no-op
        }
        return obj;
    }
}

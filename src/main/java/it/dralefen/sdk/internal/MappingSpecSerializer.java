/*
 * Turns a MappingSpec into a JSON object with a fixed set of keys, and into that object's string
 * form.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.util.Logging;

import org.json.JSONException;
import org.json.JSONObject;

class MappingSpecSerializer extends BaseResponseSerializer<MappingSpec> {
    @Override
    public JSONObject convertToJsonObject(MappingSpec spec) {
        // A null spec gives null. If a put throws, the exception is logged and the partly filled
        // object is still returned with the keys added before the failure.
        JSONObject result = null;
        if (spec != null) {
            result = new JSONObject();
            try {

                // org.json's put removes the key when the value is null, so null spec fields are
                // left out of the output rather than written as JSON null.
                result.put("description", spec.getDescription());
                result.put("headline", spec.getHeadline());
                result.put("identifier", spec.getId());
                result.put("imageURL", spec.getImageUrl());
                result.put("name", spec.getName());
                result.put("price", spec.getPrice());
                result.put("salePrice", spec.getSalePrice());
                result.put("thumbnailURL", spec.getThumbnailUrl());
                result.put("url", spec.getUrl());
            } catch (JSONException e) {
                Logging.getInstance().e("Dralefen", "convertToJsonObject", e);
            }
        }
        return result;
    }

    @Override
    public String serialize(MappingSpec spec) {
        // convertToJsonObject only returns null for a null spec, so the result is null exactly
        // then.
        JSONObject element = convertToJsonObject(spec);
        String result = null;
        if (element != null)
            result = element.toString();
        return result;
    }
}

/*
 * Builds a MappingSpec from one mapping object of the configuration by copying the path string of
 * each field; null input or unparsable text gives null.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.internal.BaseResponseDeserializer;
import it.dralefen.sdk.internal.MappingSpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one mapping of the configuration, under the keys that MappingSpecSerializer writes.
 */
class MappingSpecDeserializer extends BaseResponseDeserializer<MappingSpec> {

    @Override
    public MappingSpec deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public MappingSpec deserialize(JSONObject data) {
        if (data == null) {
            return null;
        }
        MappingSpec spec = new MappingSpec();
        // Each key falls back to null, so a mapping that names only some fields leaves all the
        // others null.
        spec.setDescription(data.optString("description", null));
        spec.setHeadline(data.optString("headline", null));
        // Here the keys differ from the field names: identifier fills id, and imageURL and
        // thumbnailURL keep their upper-case URL, which JSON key matching requires exactly.
        spec.setId(data.optString("identifier", null));
        spec.setImageUrl(data.optString("imageURL", null));
        spec.setName(data.optString("name", null));
        spec.setPrice(data.optString("price", null));
        spec.setSalePrice(data.optString("salePrice", null));
        spec.setThumbnailUrl(data.optString("thumbnailURL", null));
        spec.setUrl(data.optString("url", null));
        return spec;
    }
}

/*
 * Builds a LensSpec for one lens of the configuration. It pairs the lens id the caller passes in
 * with the workflow, the local detector names and the detection mode read from that lens's JSON
 * object. Null input or unparsable text gives null.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.internal.BaseResponseDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one lens of the configuration:
 * {"workflow": id, "local_detectors": [name...], "local_detection_mode": mode}.
 */
class LensSpecDeserializer extends BaseResponseDeserializer<LensSpec> {

    /**
     * The id does not come from the JSON; every LensSpec this instance builds carries it.
     */
    private final String lensId;

    LensSpecDeserializer(String lensId) {
        this.lensId = lensId;
    }

    @Override
    public LensSpec deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public LensSpec deserialize(JSONObject data) {
        if (data == null) {
            return null;
        }
        LensSpec lensSpec = new LensSpec(lensId);
        lensSpec.setWorkflow(data.optString("workflow", null));
        List<String> detectors = new ArrayList<>();
        JSONArray jDetectors = data.optJSONArray("local_detectors");
        // A missing array ends the loop at once, so the spec gets an empty list and never a null
        // one.
        for (int i = 0; jDetectors != null && i < jDetectors.length(); i++) {
            detectors.add(jDetectors.optString(i));
        }
        lensSpec.setLocalDetectors(detectors);
        // When fromString gives null, the setter is skipped and LensSpec keeps the mode it already
        // holds.
        DralefenOptions.LensLocalDetectionMode mode =
                DralefenOptions.LensLocalDetectionMode.fromString(data.optString("local_detection_mode", null));
        if (mode != null) {
            lensSpec.setLocalDetectionMode(mode);
        }
        return lensSpec;
    }
}

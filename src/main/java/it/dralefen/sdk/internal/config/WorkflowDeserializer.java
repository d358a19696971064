/*
 * Builds a Workflow from one configuration entry, made of its name plus every entry of its
 * endpoints object copied into a map; null input or unparsable text gives null.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.internal.BaseResponseDeserializer;
import it.dralefen.sdk.internal.Workflow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one workflow of the configuration: {"name": name, "endpoints": {"ws": url, ...}}.
 */
class WorkflowDeserializer extends BaseResponseDeserializer<Workflow> {

    @Override
    public Workflow deserialize(String data) {
        try {
            return data != null ? deserialize(new JSONObject(data)) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Workflow deserialize(JSONObject data) {
        if (data == null) {
            return null;
        }
        Workflow workflow = new Workflow();
        workflow.setName(data.optString("name", null));
        // The Workflow always gets a map, which is empty when endpoints is missing or isn't an
        // object.
        Map<String, String> endpoints = new HashMap<>();
        JSONObject jEndpoints = data.optJSONObject("endpoints");
        if (jEndpoints != null) {
            Iterator<String> keys = jEndpoints.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every key is copied whatever its name, so {"ws": "a", "http": "b"} gives a
                // two-entry map in no fixed order.
                endpoints.put(key, jEndpoints.optString(key));
            }
        }
        workflow.setEndpoints(endpoints);
        return workflow;
    }
}

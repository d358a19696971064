/*
 * Parses a configuration response into a Config by sending each top-level section to its own
 * helper. Analytics and the privacy policy become null when their section is absent or is not an
 * object. Each map section always yields a non-null map, which is empty when its section is
 * missing. Map entries with an empty key, or with a value that is not an object, are skipped.
 * Entries whose nested deserializer returns null are also dropped. The exception is services,
 * which keeps every key as raw JSON.
 */
package it.dralefen.sdk.internal.config;

import android.text.TextUtils;

import it.dralefen.sdk.internal.BaseResponseDeserializer;
import it.dralefen.sdk.internal.Catalog;
import it.dralefen.sdk.internal.MappingSpec;
import it.dralefen.sdk.internal.DralefenPrivacyPolicyImpl;
import it.dralefen.sdk.internal.Workflow;
import it.dralefen.sdk.internal.analytics.Analytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDeserializer extends BaseResponseDeserializer<Config> {

    private static final String KEY_ANALYTICS = "analytics";
    private static final String KEY_CATALOGS = "catalogs";
    /**
     * The JSON key "lenses" fills the lens-spec map, and "mappings" fills the mapping-spec map.
     * The field names do not match these keys.
     */
    private static final String KEY_LENS_SPECS = "lenses";
    private static final String KEY_MAPPINGS = "mappings";
    private static final String KEY_PRIVACY_POLICY = "privacy_policy";
    private static final String KEY_SERVICES = "services";
    private static final String KEY_WORKFLOWS = "workflows";

    public ConfigDeserializer() {
        super();
    }

    /**
     * A missing or non-object section passes through as null rather than as an empty Analytics.
     */
    private Analytics deserializeAnalytics(JSONObject jAnalytics) {
        return jAnalytics != null ? new AnalyticsDeserializer().deserialize(jAnalytics) : null;
    }

    private Map<String, Catalog> deserializeCatalogs(JSONObject jCatalogs) {
        Map<String, Catalog> catalogs = new HashMap<>();

        if (jCatalogs != null) {
            Iterator<String> iterator = jCatalogs.keys();

            while (iterator.hasNext()) {
                String catalogId = iterator.next();
                JSONObject catalogJsonObject = jCatalogs.optJSONObject(catalogId);

                // optJSONObject returns null for a value that is not an object. For example, "c1":
                // "x" is skipped rather than causing a failure.
                if (!TextUtils.isEmpty(catalogId) && catalogJsonObject != null) {

                    // A fresh CatalogDeserializer is created for each entry. The catalog id is
                    // used only as the map key and is not stored on the Catalog.
                    Catalog catalog = new CatalogDeserializer().deserialize(catalogJsonObject);
                    if (catalog != null) {
                        catalogs.put(catalogId, catalog);
                    }

                }
            }
        }

        return catalogs;
    }

    private Map<String, LensSpec> deserializeLensSpecs(JSONObject jLensSpecs) {
        Map<String, LensSpec> lensSpecs = new HashMap<>();

        if (jLensSpecs != null) {
            Iterator<String> iterator = jLensSpecs.keys();

            while (iterator.hasNext()) {
                String lensId = iterator.next();
                JSONObject lensJsonObject = jLensSpecs.optJSONObject(lensId);

                if (!TextUtils.isEmpty(lensId) && lensJsonObject != null) {

                    // The lens id goes to the deserializer's constructor because LensSpec receives
                    // its id only at construction.
                    LensSpec lensSpec = new LensSpecDeserializer(lensId).deserialize(lensJsonObject);
                    if (lensSpec != null) {
                        lensSpecs.put(lensId, lensSpec);
                    }

                }
            }
        }

        return lensSpecs;
    }

    private Map<String, MappingSpec> deserializeMappingSpecs(JSONObject jMappings) {
        Map<String, MappingSpec> mappingSpecs = new HashMap<>();

        if (jMappings != null) {
            Iterator<String> iterator = jMappings.keys();

            while (iterator.hasNext()) {
                String mappingId = iterator.next();
                JSONObject mappingJsonObject = jMappings.optJSONObject(mappingId);

                if (!TextUtils.isEmpty(mappingId) && mappingJsonObject != null) {

                    MappingSpec mappingSpec = new MappingSpecDeserializer().deserialize(mappingJsonObject);
                    if (mappingSpec != null) {
                        // The map key becomes the mapping id and replaces any id the nested
                        // deserializer may have set. This keeps the key and the object's id
                        // consistent.
                        mappingSpec.setMappingId(mappingId);
                        mappingSpecs.put(mappingId, mappingSpec);
                    }

                }
            }
        }

        return mappingSpecs;
    }

    private DralefenPrivacyPolicyImpl deserializePrivacyPolicy(JSONObject jPrivacyPolicy) {
        return jPrivacyPolicy != null ? new DralefenPrivacyPolicyDeserializer().deserialize(jPrivacyPolicy) : null;
    }

    /**
     * There is no empty-key or type check here, so services holds exactly the keys of the section.
     */
    private Map<String, JSONObject> deserializeServices(JSONObject jServices) {
        Map<String, JSONObject> services = new HashMap<>();

        if (jServices != null) {
            Iterator<String> iterator = jServices.keys();

            while (iterator.hasNext()) {
                String serviceKey = iterator.next();

                services.put(serviceKey, jServices.optJSONObject(serviceKey));
            }
        }

        return services;
    }


    private Map<String, Workflow> deserializeWorkflows(JSONObject jWorkflows) {
        Map<String, Workflow> workflows = new HashMap<>();

        if (jWorkflows != null) {
            Iterator<String> iterator = jWorkflows.keys();

            while (iterator.hasNext()) {
                String workflowId = iterator.next();
                JSONObject workflowJsonObject = jWorkflows.optJSONObject(workflowId);

                if (!TextUtils.isEmpty(workflowId) && workflowJsonObject != null) {

                    Workflow workflow = new WorkflowDeserializer().deserialize(workflowJsonObject);
                    if (workflow != null) {
                        // The key is written onto the workflow. ConfigHelper.getWorkflowIdFromName
                        // returns this id after it finds a workflow by name.
                        workflow.setId(workflowId);
                        workflows.put(workflowId, workflow);
                    }

                }
            }
        }

        return workflows;
    }

    /**
     * Both a null string and malformed JSON return null instead of throwing. Callers therefore
     * cannot tell these two failures apart.
     */
    @Override
    public Config deserialize(String responseJsonString) {
        if (responseJsonString != null) {
            try {
                return deserialize(new JSONObject(responseJsonString));
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * A null object returns null. Any non-null object yields a Config, even one with no known
     * keys. For example, {} gives empty catalogs, lens specs, mappings, workflows and services,
     * with null analytics and a null privacy policy.
     */
    @Override
    public Config deserialize(JSONObject jConfig) {
        Config config = null;

        if (jConfig != null) {
            config = new Config();

            config.setAnalytics(deserializeAnalytics(jConfig.optJSONObject(KEY_ANALYTICS)));

            config.setCatalogs(deserializeCatalogs(jConfig.optJSONObject(KEY_CATALOGS)));

            config.setLensSpecs(deserializeLensSpecs(jConfig.optJSONObject(KEY_LENS_SPECS)));

            config.setMappingSpecs(deserializeMappingSpecs(jConfig.optJSONObject(KEY_MAPPINGS)));

            config.setPrivacyPolicy(deserializePrivacyPolicy(jConfig.optJSONObject(KEY_PRIVACY_POLICY)));

            config.setWorkflows(deserializeWorkflows(jConfig.optJSONObject(KEY_WORKFLOWS)));

            config.setServices(deserializeServices(jConfig.optJSONObject(KEY_SERVICES)));
        }

        return config;
    }

}

/*
 * Holds one parsed configuration: analytics settings, catalogs, lens specs, mapping specs, the
 * privacy policy, raw service JSON and workflows. ConfigDeserializer creates it and fills every
 * field through the setters. ConfigManager keeps the current instance, and ConfigHelper reads it
 * to answer lookups. Each field stays null until its setter runs, and the getters hand back the
 * stored reference itself.
 */
package it.dralefen.sdk.internal.config;

import it.dralefen.sdk.DralefenPrivacyPolicy;
import it.dralefen.sdk.internal.Catalog;
import it.dralefen.sdk.internal.MappingSpec;
import it.dralefen.sdk.internal.Workflow;
import it.dralefen.sdk.internal.analytics.Analytics;

import java.util.Map;

import org.json.JSONObject;

public class Config {

    private Analytics analytics;

    private Map<String, Catalog> catalogs;

    /**
     * Keyed by lens id, which is a key under "lenses" in the source JSON. ConfigHelper uses this
     * map to validate lens ids and to resolve a lens's workflow.
     */
    private Map<String, LensSpec> lensSpecs;

    private Map<String, MappingSpec> mappingSpecs;

    private DralefenPrivacyPolicy privacyPolicy;

    /**
     * Each key maps to the raw JSON of that service. The value is null when the source entry was
     * not a JSON object, because the deserializer does not filter these entries.
     */
    private Map<String, JSONObject> services;

    /**
     * Keyed by workflow id. Each Workflow also carries that same id, which the deserializer copies
     * from the key. This lets ConfigHelper scan the values by name and still recover the id.
     */
    private Map<String, Workflow> workflows;

    public Analytics getAnalytics() {
        return analytics;
    }

    public Map<String, Catalog> getCatalogs() {
        return catalogs;
    }

    public Map<String, LensSpec> getLensSpecs() {
        return lensSpecs;
    }

    public Map<String, MappingSpec> getMappingSpecs() {
        return mappingSpecs;
    }

    public DralefenPrivacyPolicy getPrivacyPolicy() {
        return privacyPolicy;
    }

    public Map<String, JSONObject> getServices() {
        return services;
    }

    public Map<String, Workflow> getWorkflows() {
        return workflows;
    }

    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    public void setCatalogs(Map<String, Catalog> catalogs) {
        this.catalogs = catalogs;
    }

    public void setLensSpecs(Map<String, LensSpec> lensSpecs) {
        this.lensSpecs = lensSpecs;
    }

    public void setMappingSpecs(Map<String, MappingSpec> mappingSpecs) {
        this.mappingSpecs = mappingSpecs;
    }

    public void setPrivacyPolicy(DralefenPrivacyPolicy privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setServices(Map<String, JSONObject> services) {
        this.services = services;
    }

    public void setWorkflows(Map<String, Workflow> workflows) {
        this.workflows = workflows;
    }

}

/*
 * Plain data holder for a workflow's id, name and a map of endpoint strings keyed by string;
 * setters store and getters return the same references, with no copying or checks.
 */
package it.dralefen.sdk.internal;

import java.util.Map;

public class Workflow {

    private Map<String, String> endpoints;
    private String id;
    private String name;

    public Map<String, String> getEndpoints() {
        return endpoints;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setEndpoints(final Map<String, String> endpoints) {
        this.endpoints = endpoints;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }
}

/*
 * Holds one child type as Gson reads it: a default flag, a name and a numeric id, plus a free map
 * of extra values. Gson sets the fields directly by reflection, so parsing does not pass through
 * the accessors or their reports.
 */
package com.garbetor.localads.network.response.promotions;

import com.meldelio.Meldelio;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson model for a child type entry; every accessor first reports the call to Meldelio.
 */
public class ChildType {

    /**
     * Wrapper types let a missing or null key stay null, so callers must check before unboxing the
     * result of getIsDefaultChildType or getID.
     */
    @SerializedName("IsDefaultChildType")
    private Boolean isDefaultChildType;
    @SerializedName("Name")
    private String name;
    @SerializedName("ID")
    private Integer iD;
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Boolean getIsDefaultChildType() {
        Meldelio.evaluateEvent(this, "getIsDefaultChildType", null);
        return isDefaultChildType;
    }

    public void setIsDefaultChildType(Boolean isDefaultChildType) {
        Meldelio.evaluateEvent(this, "setIsDefaultChildType", new Object[]{isDefaultChildType});
        this.isDefaultChildType = isDefaultChildType;
    }

    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        return name;
    }

    public void setName(String name) {
        Meldelio.evaluateEvent(this, "setName", new Object[]{name});
        this.name = name;
    }

    public Integer getID() {
        Meldelio.evaluateEvent(this, "getID", null);
        return iD;
    }

    public void setID(Integer iD) {
        Meldelio.evaluateEvent(this, "setID", new Object[]{iD});
        this.iD = iD;
    }

    public Map<String, Object> getAdditionalProperties() {
        Meldelio.evaluateEvent(this, "getAdditionalProperties", null);
        // Returns the live map, so changes made through it alter this object.
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        Meldelio.evaluateEvent(this, "setAdditionalProperty", new Object[]{name, value});
        // put replaces any value already stored under the same name.
        this.additionalProperties.put(name, value);
    }
}

/*
 * Maps a JSON object with a nested ChildType, a name and an integer ID, plus a map of extra named
 * values that callers add through setAdditionalProperty. Every accessor first passes itself, its
 * method name and any arguments to Meldelio.evaluateEvent before reading or changing its field.
 */
package com.garbetor.localads.network.response.promotions;

import com.meldelio.Meldelio;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Type {

    @SerializedName("ChildType")
    private ChildType childType;
    @SerializedName("Name")
    private String name;
    /**
     * Boxed Integer, so an absent "ID" leaves null, and unboxing the result of getID into an int
     * would throw a NullPointerException.
     */
    @SerializedName("ID")
    private Integer iD;
    /**
     * Starts empty; getAdditionalProperties returns this same map, so changes a caller makes to it
     * change this object.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * 
     * @return
     *     The childType
     */
    public ChildType getChildType() {
        Meldelio.evaluateEvent(this, "getChildType", null);
        return childType;
    }

    /**
     * 
     * @param childType
     *     The ChildType
     */
    public void setChildType(ChildType childType) {
        Meldelio.evaluateEvent(this, "setChildType", new Object[] {childType});
        this.childType = childType;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        Meldelio.evaluateEvent(this, "getName", null);
        return name;
    }

    /**
     * 
     * @param name
     *     The Name
     */
    public void setName(String name) {
        Meldelio.evaluateEvent(this, "setName", new Object[] {name});
        this.name = name;
    }

    /**
     * 
     * @return
     *     The iD
     */
    public Integer getID() {
        Meldelio.evaluateEvent(this, "getID", null);
        return iD;
    }

    /**
     * 
     * @param iD
     *     The ID
     */
    public void setID(Integer iD) {
        Meldelio.evaluateEvent(this, "setID", new Object[] {iD});
        this.iD = iD;
    }

    public Map<String, Object> getAdditionalProperties() {
        Meldelio.evaluateEvent(this, "getAdditionalProperties", null);
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        Meldelio.evaluateEvent(this, "setAdditionalProperty", new Object[] {name, value});
        // A second value under the same name replaces the first; HashMap also accepts null names
        // and values.
        this.additionalProperties.put(name, value);
    }

}

/*
 * A mutable holder for one store SKU's aisle, bay, location code and display description, plus a
 * primary location flag. Every field starts null.
 */
package com.garbetor.product.pip.aislebin;

/**
 * Aisle and bay of a store SKU, the location's name (its code) and the name shoppers know it by.
 */
public class AisleBayInfo {

    private String aisle;
    private String bay;
    private String name;
    private String invLocDescFriendly;
    /**
     * A boxed Boolean, so it has three states: true, false, or null when unset. Compare it with
     * Boolean.TRUE.equals, since unboxing a null throws NullPointerException.
     */
    private Boolean primaryLocation;

    public String getAisle() {
        return aisle;
    }

    public String getBay() {
        return bay;
    }

    public String getName() {
        return name;
    }

    public String getInvLocDescFriendly() {
        return invLocDescFriendly;
    }

    /**
     * These setters let a reader build or patch a location in place; none of them validates its
     * input.
     */
    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    public void setBay(String bay) {
        this.bay = bay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInvLocDescFriendly(String invLocDescFriendly) {
        this.invLocDescFriendly = invLocDescFriendly;
    }

    /** Whether this is where the store mainly keeps the SKU. */
    public Boolean getPrimaryLocation() {
        return primaryLocation;
    }

    public void setPrimaryLocation(Boolean primaryLocation) {
        this.primaryLocation = primaryLocation;
    }
}

/*
 * Holds one place where a store keeps a SKU and forms one element of StoreSku's aisle and bin
 * list. A SKU can have several places, and the primary flag tells them apart. Setters cover aisle,
 * bin, friendly text, name and primary flag, so a caller can also build or edit an entry.
 */
package com.garbetor.home.network.certona.response;

/**
 * Where a SKU stands in a store: aisle and bin.
 */
public class AisleBinInfo {

    private String aisle;
    private String bin;
    private String invLocDescFriendly;
    private String invLocDesc;
    private String name;
    /**
     * A Boolean rather than a boolean, so it is null when the answer leaves it out. Unboxing it
     * into a boolean without a check throws NullPointerException.
     */
    private Boolean primaryLocation;

    /** The location in words ("Garden Center, Bay 4"), where the store gives one. */
    public String getInvLocDescFriendly() {
        return invLocDescFriendly;
    }

    public String getAisle() {
        return aisle;
    }

    public String getBin() {
        return bin;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setInvLocDescFriendly(String invLocDescFriendly) {
        this.invLocDescFriendly = invLocDescFriendly;
    }

    /** The location in the store's own words, where it gives one. */
    public String getInvLocDesc() {
        return invLocDesc;
    }

    /** The location's name (its department or code). */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Whether this is where the store mainly keeps the SKU. */
    public Boolean getPrimaryLocation() {
        return primaryLocation;
    }

    public void setPrimaryLocation(Boolean primaryLocation) {
        this.primaryLocation = primaryLocation;
    }
}

package com.garbetor.product.pip.aislebin;

/**
 * Aisle and bay of a store SKU, the location's name (its code) and the name shoppers know it by.
 */
public class AisleBayInfo {

    private String aisle;
    private String bay;
    private String name;
    private String invLocDescFriendly;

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
}

package com.garbetor.product.pip.aislebin;

/**
 * Aisle and bay of a store SKU.
 */
public class AisleBayInfo {

    private String aisle;
    private String bay;

    public String getAisle() {
        return aisle;
    }

    public String getBay() {
        return bay;
    }
}

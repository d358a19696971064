package com.garbetor.home.network.certona.response;

/**
 * Where a SKU stands in a store: aisle and bin.
 */
public class AisleBinInfo {

    private String aisle;
    private String bin;

    public String getAisle() {
        return aisle;
    }

    public String getBin() {
        return bin;
    }
}

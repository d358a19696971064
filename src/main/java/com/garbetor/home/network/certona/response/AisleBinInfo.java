package com.garbetor.home.network.certona.response;

/**
 * Where a SKU stands in a store: aisle and bin.
 */
public class AisleBinInfo {

    private String aisle;
    private String bin;
    private String invLocDescFriendly;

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
}

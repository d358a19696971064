package com.garbetor.home.network.certona.response;

/**
 * A SKU's shipping terms: whether it ships free, or the order total from which it does.
 */
public class Shipping {

    private boolean freeShipping;
    private String freeShippingThreshold;

    public boolean isFreeShipping() {
        return freeShipping;
    }

    public String getFreeShippingThreshold() {
        return freeShippingThreshold;
    }

    private String excludedShipStates;

    /** The states it doesn't ship to; null when it ships everywhere. */
    public String getExcludedShipStates() {
        return excludedShipStates;
    }
}

/*
 * One flag read from the configuration; it is false when omitted, which means stock is read from
 * the quantity on hand.
 */
package com.garbetor.startup.network.appconfig.response;

/**
 * The app configuration's fulfillment settings: whether a store's stock is read from the
 * expected quantity rather than the quantity on hand.
 */
public class FullfilmentOptionsAvailable {

    private boolean useEstimatedInventory;

    public boolean isUseEstimatedInventory() {
        return useEstimatedInventory;
    }
}

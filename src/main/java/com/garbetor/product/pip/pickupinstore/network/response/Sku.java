/*
 * A product with its title, picture and two eligibility flags. The flags are boxed Booleans, so
 * each can be true, false or null, unlike the pickup package's Kotlin Sku, which has no flags.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

/**
 * The product that a store fulfillment answer is about: its title, picture and whether it can be
 * picked up in store or shipped to a store.
 */
public class Sku {

    private String title;
    private Media media;
    private Boolean buyOnlinePickupInStoreEligible;
    private Boolean buyOnlineShipToStoreEligible;

    public String getTitle() {
        return title;
    }

    public Media getMedia() {
        return media;
    }

    public Boolean getBuyOnlinePickupInStoreEligible() {
        return buyOnlinePickupInStoreEligible;
    }

    public Boolean getBuyOnlineShipToStoreEligible() {
        return buyOnlineShipToStoreEligible;
    }
}

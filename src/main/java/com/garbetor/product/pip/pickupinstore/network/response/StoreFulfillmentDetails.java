/*
 * Groups the product, the primary store and a List of this package's AlternateStores objects.
 * Unlike the pickup package's Kotlin class, its alternates are a plain list rather than a wrapper.
 */
package com.garbetor.product.pip.pickupinstore.network.response;

import java.util.List;

/**
 * A product's fulfillment at the store it was asked for (the primary store) and at the stores
 * near the searched place.
 */
public class StoreFulfillmentDetails {

    private Sku sku;
    private PrimaryStore primaryStore;
    private List<AlternateStores> alternateStores;

    public Sku getSku() {
        return sku;
    }

    public PrimaryStore getPrimaryStore() {
        return primaryStore;
    }

    public List<AlternateStores> getAlternateStores() {
        return alternateStores;
    }
}

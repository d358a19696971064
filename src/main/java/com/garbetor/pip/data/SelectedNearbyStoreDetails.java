/*
 * Three references are set once by the constructor and only read afterwards. There are no null
 * checks, so any of them may be null.
 */
package com.garbetor.pip.data;

import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.product.network.response.plp.Store;

/**
 * A store that the product page looks at (the shopper's store or one near it): the store, the
 * product's SKU there and how the product can be had from it.
 */
public class SelectedNearbyStoreDetails {
    private final Store store;
    private final StoreSku storeSku;
    private final FulfillmentOptions fulfillmentOptions;

    public SelectedNearbyStoreDetails(Store store, StoreSku storeSku, FulfillmentOptions fulfillmentOptions) {
        this.store = store;
        this.storeSku = storeSku;
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public Store getStore() {
        return store;
    }

    public StoreSku getStoreSku() {
        return storeSku;
    }

    /**
     * Returns the held FulfillmentOptions itself, whose setters still work, so a change made
     * through it shows to every holder.
     */
    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }
}

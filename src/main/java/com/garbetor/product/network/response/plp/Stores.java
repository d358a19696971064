/*
 * Bundles a store id with a list of nearby Store entries. The list is held by reference, so later
 * changes to the passed list show through getNearByStores.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;
import java.util.List;

/** The user's store and the stores near it, handed to the store choice as one. */
public class Stores implements Serializable {

    private final String storeId;
    private List<Store> nearByStores;

    public Stores(String storeId, List<Store> nearByStores) {
        this.storeId = storeId;
        this.nearByStores = nearByStores;
    }

    public List<Store> getNearByStores() {
        return nearByStores;
    }

    /**
     * Swaps in a new list reference; null is accepted as well.
     */
    public void setNearByStores(List<Store> nearByStores) {
        this.nearByStores = nearByStores;
    }
}

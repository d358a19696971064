/*
 * Wraps the per-store list; match an element to its store through getStoreId.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/** A SKU at each of the stores asked about. */
public class StoreSkus {

    private List<StoreSku> storeSku;

    public List<StoreSku> getStoreSku() {
        return storeSku;
    }
}

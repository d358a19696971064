/*
 * Collects the store SKUs with their aisle and bay positions, plus the search report of the same
 * lookup.
 */
package com.garbetor.product.pip.aislebin;

import java.util.ArrayList;
import java.util.List;

/**
 * The aisle and bay of store SKUs at one store.
 */
public class PIPAisleBin {

    /**
     * Initialised empty, so a fresh instance yields an empty list rather than null.
     */
    private List<StoreSku> storeSkus = new ArrayList<>();
    /** How many locations the answer holds. */
    private com.garbetor.product.network.response.plp.SearchReport searchReport;

    public List<StoreSku> getStoreSkus() {
        return storeSkus;
    }

    public com.garbetor.product.network.response.plp.SearchReport getSearchReport() {
        return searchReport;
    }
}

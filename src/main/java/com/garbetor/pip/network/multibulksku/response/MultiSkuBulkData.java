/*
 * A read-only answer holder: fields have getters but no setters, and either list is null when the
 * answer omits it. The getters hand out the held lists themselves rather than copies.
 */
package com.garbetor.pip.network.multibulksku.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The multi-SKU bulk service's answer: the products of a promotion sold at the store, and their
 * store SKUs (the promotion tracker counts the cart's items of those SKUs).
 */
public class MultiSkuBulkData {
    private List<MultiSkuBulkProduct> products;
    private ArrayList<Integer> relatedSkusMSB;

    public List<MultiSkuBulkProduct> getProducts() {
        return products;
    }

    public ArrayList<Integer> getRelatedSkusMSB() {
        return relatedSkusMSB;
    }
}

package com.garbetor.home.network.certona.response;

/**
 * One SKU of a product, with what each store has of it.
 */
public class Sku {

    private Info info;
    private StoreSkus storeSkus;

    public Info getInfo() {
        return info;
    }

    public StoreSkus getStoreSkus() {
        return storeSkus;
    }
}

/*
 * A search result product: its item id, display info, and store SKU with pricing. It is read-only,
 * and its nested parts are null by default.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** A product in a search's answer. */
public class Sku implements Serializable {

    private String itemId;
    private Info info;
    private StoreSku storeSku;

    public String getItemId() {
        return itemId;
    }

    public Info getInfo() {
        return info;
    }

    public StoreSku getStoreSku() {
        return storeSku;
    }

}

/*
 * Holds one product and its quantity, as text, for ListRequest's items. Only setters are given.
 */
package com.garbetor.product.list.network.request;

/** An item to put on a list: the product's id and the quantity. */
public class ListItemAurora {

    private String catentryId;
    private String qty;

    public void setCatentryId(String catentryId) {
        this.catentryId = catentryId;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}

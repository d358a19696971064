/*
 * The inventory may be null, so check it before reading its quantity.
 */
package com.garbetor.product.model.graphql;

/** A place that offers a fulfillment of the product, with its stock there. */
public class Location {

    private Inventory inventory;

    public Inventory getInventory() {
        return inventory;
    }
}

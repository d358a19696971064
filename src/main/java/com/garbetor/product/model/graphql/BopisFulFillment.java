/*
 * Three booleans read through getters with no setters, so they hold only what a parser writes, and
 * false when absent.
 */
package com.garbetor.product.model.graphql;

/** . */
public class BopisFulFillment {

    /** Store pickup as the product's GraphQL answer gives it: whether it can be picked up, is in stock at the store, and whether to check nearby stores. */
    private boolean fulfillable;
    private boolean buyInStoreCheckNearBy;
    private boolean inStock;

    /**
     * Named with get, unlike the is-named getters beside it.
     */
    public boolean getFulfillable() {
        return fulfillable;
    }

    public boolean isBuyInStoreCheckNearBy() {
        return buyInStoreCheckNearBy;
    }

    public boolean isInStock() {
        return inStock;
    }
}

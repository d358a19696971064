/*
 * One boxed quantity, so null and zero stay distinct for the caller.
 */
package com.garbetor.product.model.graphql;

/** The stock of the product at a place; no quantity when the place doesn't tell. */
public class Inventory {

    private Integer quantity;

    public Integer getQuantity() {
        return quantity;
    }
}

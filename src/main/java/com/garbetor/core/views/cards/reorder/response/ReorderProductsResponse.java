/*
 * Holds the reorder answer's product list; nothing here sets it, so it is null when the answer had
 * none.
 */
package com.garbetor.core.views.cards.reorder.response;

import java.util.List;

/** The reorder service's answer: the products the customer bought before, latest first. */
public class ReorderProductsResponse {

    private List<Product> products;

    public List<Product> getProducts() {
        return products;
    }
}

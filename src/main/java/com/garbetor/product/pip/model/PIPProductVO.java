/*
 * Carries a product, its SKU at the local store and a pick-up eligibility flag, all read-only here
 * with null or false defaults.
 */
package com.garbetor.product.pip.model;

import com.garbetor.home.network.certona.response.Product;
import com.garbetor.home.network.certona.response.StoreSku;

/**
 * A product's information at a store: the product, its SKU at the store and whether it can be
 * picked up there.
 */
public class PIPProductVO {

    private Product product;
    private StoreSku localStoreSku;
    private boolean bopisEligible;

    public Product getProduct() {
        return product;
    }

    public StoreSku getLocalStoreSku() {
        return localStoreSku;
    }

    /**
     * The getter is isBOPISEligible while the field is bopisEligible, so bean introspection names
     * the property BOPISEligible.
     */
    public boolean isBOPISEligible() {
        return bopisEligible;
    }
}

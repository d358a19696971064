/*
 * Nests a search product's Pricing, which is null by default and has no setter.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** A product at the chosen store. */
public class StoreSku implements Serializable {

    private Pricing pricing;

    public Pricing getPricing() {
        return pricing;
    }

}

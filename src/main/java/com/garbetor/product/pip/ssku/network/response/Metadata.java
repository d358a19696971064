/*
 * Root of the super-SKU response: its only content is the list of variants, each a SkuLookup with
 * its own defining attributes.
 */
package com.garbetor.product.pip.ssku.network.response;

import java.util.List;

/**
 * The super-SKU service's answer for a product: the variants of its super SKU.
 */
public class Metadata {
    private List<SkuLookup> skuLookup;

    public List<SkuLookup> getSkuLookup() {
        return skuLookup;
    }
}

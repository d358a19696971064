/*
 * Serializable, read-only wrapper of one RelatedSkus object, which is null until filled.
 */
package com.garbetor.pip.data.msb;

/** A group of products of which a promotion asks some to be bought. */
public class PurchaseRequirement implements java.io.Serializable {
    private RelatedSkus relatedSkus;

    public RelatedSkus getRelatedSkus() {
        return relatedSkus;
    }
}

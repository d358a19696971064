/*
 * Serializable, read-only list of integer item ids; it has no setter, so the list is null until
 * filled.
 */
package com.garbetor.pip.data.msb;

import java.util.List;

/** The item ids of the products that count towards a promotion. */
public class RelatedSkus implements java.io.Serializable {
    private List<Integer> relatedSku;

    public List<Integer> getRelatedSku() {
        return relatedSku;
    }
}

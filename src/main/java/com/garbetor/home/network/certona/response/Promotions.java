/*
 * One element of Sku's promotions list, which in turn wraps a further list of entries.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/** A SKU's promotions. */
public class Promotions {
    private List<PromotionEntry> promotionEntry;

    public List<PromotionEntry> getPromotionEntry() {
        return promotionEntry;
    }
}

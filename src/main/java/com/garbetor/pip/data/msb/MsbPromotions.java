/*
 * Mutable holder of a list of promotion entries; unlike PromotionEntry it is not Serializable, and
 * the list is null until set.
 */
package com.garbetor.pip.data.msb;

import java.util.List;

/** A SKU's multi-SKU buy promotions (buy several of these, save). */
public class MsbPromotions {
    private List<PromotionEntry> promotionEntry;

    public List<PromotionEntry> getPromotionEntry() {
        return promotionEntry;
    }

    public void setPromotionEntry(List<PromotionEntry> promotionEntry) {
        this.promotionEntry = promotionEntry;
    }
}

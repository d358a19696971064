/*
 * Serializable, read-only tier values; each starts at zero, so a field left unfilled reads as 0
 * rather than null.
 */
package com.garbetor.pip.data.msb;

/** A reward tier: the quantity or spend that it needs and the percent or amount (per item or per order) that it takes off. */
public class Tier implements java.io.Serializable {
    /**
     * With these defaults, a tier whose fields were never filled has a threshold of 0 and a reward
     * of 0.
     */
    private Integer minPurchaseQuantity = 0;
    private Double minPurchaseAmount = 0.0;
    private Double rewardPercent = 0.0;
    private Double rewardAmountPerItem = 0.0;
    private Double rewardAmountPerOrder = 0.0;

    public Integer getMinPurchaseQuantity() {
        return minPurchaseQuantity;
    }

    public Double getMinPurchaseAmount() {
        return minPurchaseAmount;
    }

    public Double getRewardPercent() {
        return rewardPercent;
    }

    public Double getRewardAmountPerItem() {
        return rewardAmountPerItem;
    }

    public Double getRewardAmountPerOrder() {
        return rewardAmountPerOrder;
    }
}

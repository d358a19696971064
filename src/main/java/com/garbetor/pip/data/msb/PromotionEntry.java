/*
 * Serializable node linking a reward, its purchase requirements and its tags; those three have
 * getters only, while the rank can also be set.
 */
package com.garbetor.pip.data.msb;

/** A multi-SKU buy promotion: its reward tiers, the products that count towards it, its experience tags and its rank among the SKU's promotions. */
public class PromotionEntry implements java.io.Serializable {
    private Reward reward;
    private PurchaseRequirements purchaseRequirements;
    private ExperienceTags experienceTags;
    /**
     * Starts at 0 when no rank is given; setPriorityOrder accepts null, which the getter then
     * returns.
     */
    private Integer priorityOrder = 0;

    public Reward getReward() {
        return reward;
    }

    public PurchaseRequirements getPurchaseRequirements() {
        return purchaseRequirements;
    }

    public ExperienceTags getExperienceTags() {
        return experienceTags;
    }

    public Integer getPriorityOrder() {
        return priorityOrder;
    }

    public void setPriorityOrder(Integer priorityOrder) {
        this.priorityOrder = priorityOrder;
    }
}

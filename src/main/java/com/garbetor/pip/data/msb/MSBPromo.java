/*
 * Mutable, serializable set of promotion fields that setters fill and getters read; it does no
 * checks or arithmetic itself. Two setters, setMsbSkus and setMsbProductSkus, write the same
 * msbSkus list, and the one called last wins. Boxed fields start null, while MSBAvailable starts
 * false.
 */
package com.garbetor.pip.data.msb;

import java.util.List;

/** The multi-SKU buy promotion that the buy box shows: whether there is one, its messages, savings, threshold, rank and products. */
public class MSBPromo implements java.io.Serializable {
    /**
     * This field is primitive, so a promo that is never marked reads as false, never null.
     */
    private boolean MSBAvailable;
    private String msbSavingMsg;
    private String msbPromotionMsg;
    private String msbSavingsPercentage;
    private String msbSavingsAmount;
    /**
     * The threshold and rank fields are boxed Integer and Double, so when unset they stay null;
     * unboxing them into int or double would throw NullPointerException.
     */
    private Integer msbMinPurchaseQty;
    private Double msbMinPurchaseAmount;
    private Integer msbPromotionPriority;
    /**
     * Read through getMsbSkus and written by both setMsbSkus and setMsbProductSkus; the getter
     * hands back the stored list itself, so changes made through it change this promo.
     */
    private List<Integer> msbSkus;
    /**
     * Kept by reference, since the setter stores the entry passed in rather than a copy.
     */
    private PromotionEntry msbPromotion;
    private String pipMSBFulfillmentMethod;

    public boolean isMSBAvailable() {
        return MSBAvailable;
    }

    public void setMSBAvailable(boolean MSBAvailable) {
        this.MSBAvailable = MSBAvailable;
    }

    public String getMsbSavingMsg() {
        return msbSavingMsg;
    }

    public void setMsbSavingMsg(String msbSavingMsg) {
        this.msbSavingMsg = msbSavingMsg;
    }

    public String getMsbPromotionMsg() {
        return msbPromotionMsg;
    }

    public void setMsbPromotionMsg(String msbPromotionMsg) {
        this.msbPromotionMsg = msbPromotionMsg;
    }

    public String getMsbSavingsPercentage() {
        return msbSavingsPercentage;
    }

    public void setMsbSavingsPercentage(String msbSavingsPercentage) {
        this.msbSavingsPercentage = msbSavingsPercentage;
    }

    public String getMsbSavingsAmount() {
        return msbSavingsAmount;
    }

    public void setMsbSavingsAmount(String msbSavingsAmount) {
        this.msbSavingsAmount = msbSavingsAmount;
    }

    public Integer getMsbMinPurchaseQty() {
        return msbMinPurchaseQty;
    }

    public void setMsbMinPurchaseQty(Integer msbMinPurchaseQty) {
        this.msbMinPurchaseQty = msbMinPurchaseQty;
    }

    public Double getMsbMinPurchaseAmount() {
        return msbMinPurchaseAmount;
    }

    public void setMsbMinPurchaseAmount(Double msbMinPurchaseAmount) {
        this.msbMinPurchaseAmount = msbMinPurchaseAmount;
    }

    public Integer getMsbPromotionPriority() {
        return msbPromotionPriority;
    }

    public void setMsbPromotionPriority(Integer msbPromotionPriority) {
        this.msbPromotionPriority = msbPromotionPriority;
    }

    public List<Integer> getMsbSkus() {
        return msbSkus;
    }

    public void setMsbSkus(List<Integer> msbSkus) {
        this.msbSkus = msbSkus;
    }

    public PromotionEntry getMsbPromotion() {
        return msbPromotion;
    }

    public void setMsbPromotion(PromotionEntry msbPromotion) {
        this.msbPromotion = msbPromotion;
    }

    /** The promotion's products as the related SKUs service lists them. */
    public void setMsbProductSkus(List<Integer> msbProductSkus) {
        // Writes the same field as setMsbSkus, so this replaces whatever list that setter stored,
        // and the reverse holds too.
        this.msbSkus = msbProductSkus;
    }

    /** How the product page's buy box would fulfil the product (BOPIS, ShipToHome...), which the promotion's products are added to the cart with. */
    public String getPipMSBFulfillmentMethod() {
        // Returned as stored; null until setPipMSBFulfillmentMethod is called.
        return pipMSBFulfillmentMethod;
    }

    public void setPipMSBFulfillmentMethod(String pipMSBFulfillmentMethod) {
        this.pipMSBFulfillmentMethod = pipMSBFulfillmentMethod;
    }

    /** The promotion's item ids that the graph product page's buy box lists (from the tracker's SKUs). */
    private List<String> msbPromotionalItemIds;

    /**
     * Kept separate from msbSkus: string ids here, integer SKUs there, and setting one leaves the
     * other untouched.
     */
    public List<String> getMsbPromotionalItemIds() {
        return msbPromotionalItemIds;
    }

    public void setMsbPromotionalItemIds(List<String> msbPromotionalItemIds) {
        this.msbPromotionalItemIds = msbPromotionalItemIds;
    }
}

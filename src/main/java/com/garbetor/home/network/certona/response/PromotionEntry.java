/*
 * Holds one entry of a Promotions list, read-only and all text. The start and end dates stay as
 * the service writes them. Checking whether a promotion runs now means parsing them first, and
 * either date is null when absent.
 */
package com.garbetor.home.network.certona.response;

/** A promotion of a SKU: its kind, code, texts, page and dates. */
public class PromotionEntry {
    private String promoType;
    private String promoCode;
    private String promoDescription;
    private String promoLongDescription;
    private String promoUrl;
    private String discountStartDate;
    private String discountEndDate;

    public String getPromoType() {
        return promoType;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    public String getPromoLongDescription() {
        return promoLongDescription;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public String getDiscountStartDate() {
        return discountStartDate;
    }

    public String getDiscountEndDate() {
        return discountEndDate;
    }
}

/*
 * Holds a StoreSku's prices as text, exactly as the service writes them. Nothing here parses or
 * compares them. Arithmetic such as the saving from original to special price is left to callers,
 * which must handle null for any price the answer leaves out. Only the original price, the special
 * price and the advertised-price rule have setters, so those are the values a caller can change
 * after reading.
 */
package com.garbetor.home.network.certona.response;

/**
 * A SKU's price at a store: the original and special price, the bulk price from a threshold
 * quantity, and the advertised-price rule that hides the price when set.
 */
public class Pricing {
    private String dollarOff;


    private String originalPrice;
    private String specialPrice;
    private String bulkPrice;
    /**
     * The threshold quantity is text too; parse it before comparing it with a quantity in the
     * cart.
     */
    private String bulkPriceThresholdQty;
    private String mapAboveOriginalPrice;
    /**
     * The unit prices are kept apart from the item prices and go with uom, which is also text.
     */
    private String unitOriginalPrice;
    private String unitSpecialPrice;
    private String uom;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getSpecialPrice() {
        return specialPrice;
    }

    public String getBulkPrice() {
        return bulkPrice;
    }

    public String getBulkPriceThresholdQty() {
        return bulkPriceThresholdQty;
    }

    public String getMapAboveOriginalPrice() {
        return mapAboveOriginalPrice;
    }

    public String getUnitOriginalPrice() {
        return unitOriginalPrice;
    }

    public String getUnitSpecialPrice() {
        return unitSpecialPrice;
    }

    public String getUom() {
        return uom;
    }

    /** The amount taken off by the store's instant rebate. */
    public String getDollarOff() {
        return dollarOff;
    }

    public void setMapAboveOriginalPrice(String mapAboveOriginalPrice) {
        this.mapAboveOriginalPrice = mapAboveOriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setSpecialPrice(String specialPrice) {
        this.specialPrice = specialPrice;
    }
}

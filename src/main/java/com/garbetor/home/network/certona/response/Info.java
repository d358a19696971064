package com.garbetor.home.network.certona.response;

/**
 * A SKU's names: brand, label and the store SKU number.
 */
public class Info {

    private String brandName;
    private String productLabel;
    private String storeSkuNumber;
    private boolean isAppliance;
    private boolean hidePrice;
    private String savingsCenter;

    public boolean isIsAppliance() {
        return isAppliance;
    }

    /** Whether no price is shown (live goods, sold at the store only). */
    public boolean isHidePrice() {
        return hidePrice;
    }

    /** The savings event the SKU is in ("Special Buys", "New Lower Prices", "Overstock"), if any. */
    public String getSavingsCenter() {
        return savingsCenter;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String getStoreSkuNumber() {
        return storeSkuNumber;
    }
}

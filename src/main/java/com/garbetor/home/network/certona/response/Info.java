package com.garbetor.home.network.certona.response;

/**
 * A SKU's names: brand, label and the store SKU number.
 */
public class Info {

    private String brandName;
    private String productLabel;
    private String storeSkuNumber;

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

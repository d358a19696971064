/*
 * Pairs a store SKU id with its AisleBayInfo; both are settable and null by default. This is the
 * aisle and bay StoreSku, separate from the product list's StoreSku.
 */
package com.garbetor.product.pip.aislebin;

/**
 * A store SKU and where it stands.
 */
public class StoreSku {

    private String storeSkuId;
    private AisleBayInfo aisleBayInfo;

    public String getStoreSkuId() {
        return storeSkuId;
    }

    public AisleBayInfo getAisleBayInfo() {
        return aisleBayInfo;
    }

    public void setStoreSkuId(String storeSkuId) {
        this.storeSkuId = storeSkuId;
    }

    public void setAisleBayInfo(AisleBayInfo aisleBayInfo) {
        this.aisleBayInfo = aisleBayInfo;
    }
}

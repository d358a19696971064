/*
 * Holds the values the product details card displays: model number, catalog id, two SKU strings,
 * description lines that may contain HTML, and the parcelable handed to the details screen. All
 * fields are null until set, and the card hides any row whose value is null or empty.
 */
package com.garbetor.pip.views.cards.productdetails;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.product.model.PDPDataParcelable;

import java.util.List;

/**
 * Card data of the PIP Cards - PIP Product Details Card
 * holding the data to be shown
 */

public class ProductDetailsItemData implements PIPItemData {
    private String modelNumber;
    private String catalogId;
    private String storeSkuNumber;
    private String storeSoSkuNumber;
    /**
     * Each entry becomes one bulleted row; a null or empty list shows no description section.
     */
    private List<String> productDescription;
    /**
     * Passed unchanged to PDPActivity when the view-all link is tapped.
     */
    private PDPDataParcelable pdpDataParcelable;

    // cached data
    private Event cacheResponseData;

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String model) {
        this.modelNumber = model;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public String getStoreSkuNumber() {
        return storeSkuNumber;
    }

    public void setStoreSkuNumber(String storeSkuNumber) {
        this.storeSkuNumber = storeSkuNumber;
    }

    public String getStoreSoSkuNumber() {
        return storeSoSkuNumber;
    }

    public void setStoreSoSkuNumber(String storeSoSkuNumber) {
        this.storeSoSkuNumber = storeSoSkuNumber;
    }

    public List<String> getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(List<String> productDescription) {
        this.productDescription = productDescription;
    }

    public PDPDataParcelable getPdpDataParcelable() {
        return pdpDataParcelable;
    }

    public void setPdpDataParcelable(PDPDataParcelable pdpDataParcelable) {
        this.pdpDataParcelable = pdpDataParcelable;
    }

    /**
     * Required by PIPItemData; ProductDetailsCard neither reads nor writes this cache.
     */
    @Override
    public void setCacheResponseData(Event payload) {
        this.cacheResponseData = payload;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }
}

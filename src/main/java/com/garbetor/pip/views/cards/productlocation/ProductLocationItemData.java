/*
 * A mutable bean for the product location card: the product's identity, the store to show,
 * fulfillment, image and installation details, and the aisle locations. Setters fill everything
 * field by field with no checks. Only the home-store flag starts true and only the aisle list
 * starts non-null, so a fresh instance reads as available at the home store with no locations.
 */
package com.garbetor.pip.views.cards.productlocation;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.store.models.StoreVO;

/**
 * The product location card: the product, the store that can fulfil it (or the home store that has none) and its installation program.
 */
public class ProductLocationItemData implements PIPItemData {
    private String itemId;
    private String brandName;
    private String productLabel;
    private String storeSkuNumber;
    /**
     * Starts true, so a card whose data never sets it treats the product as available at the home
     * store; its getter keeps the spelling isAvailaleAtHomeStore.
     */
    private boolean isAvailableAtHomeStore = true;
    /**
     * Stored as a response Store, while fulfillableStoreVO uses the StoreVO model; the two are
     * independent fields.
     */
    private Store OOSStore;
    private StoreVO fulfillableStoreVO;
    private FulfillmentOptions fulfillmentOptions;
    /**
     * The store id, name and address are flat strings kept beside the store objects; nothing here
     * keeps them in step with either.
     */
    private String storeId;
    private String storeName;
    private String storeAddress;
    /**
     * The image URL is stored as a string; nothing here loads or validates it.
     */
    private String primaryImageUrl;
    /**
     * The installation category and number are plain strings stored as given.
     */
    private String installationCategory;
    private String installationNumber;
    private Event cacheResponseData;
    /** The product's locations in the store, the primary one first, once the aisle and bay answer has come. */
    private java.util.List<com.garbetor.home.network.certona.response.AisleBinInfo> aisleBinInfo = new java.util.ArrayList<>();

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getStoreSkuNumber() {
        return storeSkuNumber;
    }

    public void setStoreSkuNumber(String storeSkuNumber) {
        this.storeSkuNumber = storeSkuNumber;
    }

    public boolean isAvailaleAtHomeStore() {
        return isAvailableAtHomeStore;
    }

    public void setIsAvailableAtHomeStore(boolean isAvailableAtHomeStore) {
        this.isAvailableAtHomeStore = isAvailableAtHomeStore;
    }

    public Store getOOSStore() {
        return OOSStore;
    }

    public void setOOSStore(Store OOSStore) {
        this.OOSStore = OOSStore;
    }

    public StoreVO getFulfillableStoreVO() {
        return fulfillableStoreVO;
    }

    public void setFulfillableStoreVO(StoreVO fulfillableStoreVO) {
        this.fulfillableStoreVO = fulfillableStoreVO;
    }

    public FulfillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    public void setFulfillmentOptions(FulfillmentOptions fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public String getPrimaryImageUrl() {
        return primaryImageUrl;
    }

    public void setPrimaryImageUrl(String primaryImageUrl) {
        this.primaryImageUrl = primaryImageUrl;
    }

    public String getInstallationCategory() {
        return installationCategory;
    }

    public void setInstallationCategory(String installationCategory) {
        this.installationCategory = installationCategory;
    }

    public String getInstallationNumber() {
        return installationNumber;
    }

    public void setInstallationNumber(String installationNumber) {
        this.installationNumber = installationNumber;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object's data.
     */
    public java.util.List<com.garbetor.home.network.certona.response.AisleBinInfo> getAisleBinInfo() {
        return aisleBinInfo;
    }

    /**
     * Replaces the list as a whole; passing null undoes the non-null default, so readers that rely
     * on an empty list need a non-null argument.
     */
    public void setAisleBinInfo(java.util.List<com.garbetor.home.network.certona.response.AisleBinInfo> aisleBinInfo) {
        this.aisleBinInfo = aisleBinInfo;
    }

    @Override
    public Event getCacheResponseData() {
        return cacheResponseData;
    }

    /**
     * Stores the cached response event that PIPItemData asks for, untouched.
     */
    @Override
    public void setCacheResponseData(Event cacheResponseData) {
        this.cacheResponseData = cacheResponseData;
    }
}

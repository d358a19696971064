/*
 * Carries one list product's details as a plain bean, with a getter and a setter per field and no
 * logic. Through ShoppingListItemsVO, only brand, label, quantity and the productImageurl,
 * productImageurl145 and productImageurl300 addresses are written to the guest list's database and
 * read back. Every other field is held in memory only.
 */
package com.garbetor.shoppinglist.model;

/**
 * A list product as the chosen store has it: brand and label, the quantity on the list, what the
 * store has in stock (or a message when it has none to count) and where it keeps it.
 */
public class ShoppingListProductsInfoVO {

    /**
     * On reading the guest list, this is copied from the entry's item id, not from the product
     * row.
     */
    private String itemId;
    private String brandName;
    private String productLabel;
    /**
     * productImageurlOld and productImageurl400 are not kept in the guest list's database, unlike
     * productImageurl, productImageurl145 and productImageurl300.
     */
    private String productImageurlOld;
    private String productImageurl145;
    private String productImageurl300;
    /**
     * The quantity on the list starts at 0 here. insert writes 1 for anything below 1 (0 or -2
     * become 1), and the reader gives 1 when the stored value is null.
     */
    private int productQuantity;
    /**
     * Kept apart from productQuantity; nothing here ties the two.
     */
    private int productFulfilmentQuantity;
    private String productAvailabilityMessage;
    /**
     * aisleInfo and bayInfo are separate strings; nothing here joins them into one location.
     */
    private String aisleInfo;
    private String bayInfo;
    /**
     * Held as text beside the typed pricing object; nothing here keeps the two in step.
     */
    private String price;
    private String invLocDescFriendly;
    private String skuNumber;
    /**
     * Null until it is set, so readers of its flags must check it first.
     */
    private FulFillmentOptions fulfillmentOptions;
    private String productWeburl;
    private String productImageurl;
    private String productImageurl400;
    private String itemType;
    private com.garbetor.home.network.certona.response.Pricing pricing;
    /**
     * These flags start false and change only through their setters.
     */
    private boolean liveGoods;
    private boolean brio;
    private boolean discontinued;
    private boolean appliance;
    private boolean customBlindProduct;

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

    public String getProductImageurlOld() {
        return productImageurlOld;
    }

    public void setProductImageurlOld(String productImageurlOld) {
        this.productImageurlOld = productImageurlOld;
    }

    public String getProductImageurl300() {
        return productImageurl300;
    }

    public void setProductImageurl300(String productImageurl300) {
        this.productImageurl300 = productImageurl300;
    }

    public String getProductImageurl145() {
        return productImageurl145;
    }

    public void setProductImageurl145(String productImageurl145) {
        this.productImageurl145 = productImageurl145;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    /**
     * No check is made, so zero or a negative value is stored as given; insert later writes such a
     * value as 1.
     */
    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public int getProductFulfilmentQuantity() {
        return productFulfilmentQuantity;
    }

    public void setProductFulfilmentQuantity(int productFulfilmentQuantity) {
        this.productFulfilmentQuantity = productFulfilmentQuantity;
    }

    public String getProductAvailabilityMessage() {
        return productAvailabilityMessage;
    }

    public void setProductAvailabilityMessage(String productAvailabilityMessage) {
        this.productAvailabilityMessage = productAvailabilityMessage;
    }

    public String getAisleInfo() {
        return aisleInfo;
    }

    public void setAisleInfo(String aisleInfo) {
        this.aisleInfo = aisleInfo;
    }

    public String getBayInfo() {
        return bayInfo;
    }

    public void setBayInfo(String bayInfo) {
        this.bayInfo = bayInfo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInvLocDescFriendly() {
        return invLocDescFriendly;
    }

    public void setInvLocDescFriendly(String invLocDescFriendly) {
        this.invLocDescFriendly = invLocDescFriendly;
    }

    public String getSkuNumber() {
        return skuNumber;
    }

    public void setSkuNumber(String skuNumber) {
        this.skuNumber = skuNumber;
    }

    public FulFillmentOptions getFulfillmentOptions() {
        return fulfillmentOptions;
    }

    /**
     * Keeps the given object itself, so later changes to that object show here.
     */
    public void setFulfillmentOptions(FulFillmentOptions fulfillmentOptions) {
        this.fulfillmentOptions = fulfillmentOptions;
    }

    public String getProductWeburl() {
        return productWeburl;
    }

    public void setProductWeburl(String productWeburl) {
        this.productWeburl = productWeburl;
    }

    public String getProductImageurl() {
        return productImageurl;
    }

    public void setProductImageurl(String productImageurl) {
        this.productImageurl = productImageurl;
    }

    public String getProductImageurl400() {
        return productImageurl400;
    }

    public void setProductImageurl400(String productImageurl400) {
        this.productImageurl400 = productImageurl400;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public com.garbetor.home.network.certona.response.Pricing getPricing() {
        return pricing;
    }

    public void setPricing(com.garbetor.home.network.certona.response.Pricing pricing) {
        this.pricing = pricing;
    }

    public boolean isLiveGoods() {
        return liveGoods;
    }

    public void setLiveGoods(boolean liveGoods) {
        this.liveGoods = liveGoods;
    }

    public boolean isBrio() {
        return brio;
    }

    public void setBrio(boolean brio) {
        this.brio = brio;
    }

    public boolean isDiscontinued() {
        return discontinued;
    }

    public void setDiscontinued(boolean discontinued) {
        this.discontinued = discontinued;
    }

    public boolean isAppliance() {
        return appliance;
    }

    public void setAppliance(boolean appliance) {
        this.appliance = appliance;
    }

    public boolean isCustomBlindProduct() {
        return customBlindProduct;
    }

    public void setCustomBlindProduct(boolean customBlindProduct) {
        this.customBlindProduct = customBlindProduct;
    }
}

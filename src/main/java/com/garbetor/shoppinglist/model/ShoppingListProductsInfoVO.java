package com.garbetor.shoppinglist.model;

/**
 * A list product as the chosen store has it: brand and label, the quantity on the list, what the
 * store has in stock (or a message when it has none to count) and where it keeps it.
 */
public class ShoppingListProductsInfoVO {

    private String itemId;
    private String brandName;
    private String productLabel;
    private String productImageurlOld;
    private String productImageurl145;
    private String productImageurl300;
    private int productQuantity;
    private int productFulfilmentQuantity;
    private String productAvailabilityMessage;
    private String aisleInfo;
    private String bayInfo;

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
}

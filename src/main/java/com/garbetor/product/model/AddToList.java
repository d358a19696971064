/*
 * A mutable bean that is filled through its setters and read back through the matching getters.
 * Being Serializable lets it travel in an Intent or Bundle from one screen to the next.
 */
package com.garbetor.product.model;

import java.io.Serializable;

/**
 * A product to add to a list, as the product screens hand it to the list choice: its item id,
 * picture, brand and label, the quantity, its price and, for a product that has none of its own,
 * the free-form text that names it.
 */
public class AddToList implements Serializable {

    private String itemId;
    private String imageUrl;
    private String brandName;
    private String productLabel;
    /**
     * A primitive int, so an unset quantity reads 0, not null.
     */
    private int quantity;
    /**
     * Held as text exactly as given, and no arithmetic is done on it here.
     */
    private String finalPrice;
    private String freeFormText;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getFreeFormText() {
        return freeFormText;
    }

    public void setFreeFormText(String freeFormText) {
        this.freeFormText = freeFormText;
    }
}

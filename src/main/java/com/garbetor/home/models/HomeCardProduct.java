/*
 * Holds one product row for a home card: identity, image, brand and label, store location, stock
 * flags, an availability message and quantities. Most fields are plain values set one at a time.
 * The exception is the bolded description, which setBrand and setLabel rebuild whenever either one
 * changes, so it matches the latest brand and label pair.
 */
package com.garbetor.home.models;

public class HomeCardProduct {
    boolean isBrio;
    boolean isLiveGoods;
    boolean isOutOfStockOrLimitedQuantity;
    boolean isDiscontinued;
    String itemId = "";
    String storeSku = "";
    String imageUrl = "";
    String brand = "";
    String label = "";
    String bay = "";
    String aisle = "";
    String aisleBayName = "";
    String invLocDescFriendly = "";
    /**
     * Null until setBrand or setLabel runs. After that it is "<b>" + brand + "</b> " + label, so
     * brand "Brand" with label "Hammer" gives "<b>Brand</b> Hammer".
     */
    String fontedDescription;
    String productAvailability;
    /**
     * Stock count kept as text. The list service writes "-1" here when the response has no
     * inventory figure.
     */
    String quantity = "";
    /**
     * Quantity saved in the list, 0 until set. It is an Integer, so a caller can set it to null.
     */
    Integer listQuantity = 0;

    public boolean isBrio() {
        return this.isBrio;
    }

    public void setBrio(boolean brio) {
        this.isBrio = brio;
    }

    public boolean isLiveGoods() {
        return this.isLiveGoods;
    }

    public void setLiveGoods(boolean liveGoods) {
        this.isLiveGoods = liveGoods;
    }

    public boolean isOutOfStockOrLimitedQuantity() {
        return this.isOutOfStockOrLimitedQuantity;
    }

    public void setOutOfStockOrLimitedQuantity(boolean outOfStockOrLimitedQuantity) {
        this.isOutOfStockOrLimitedQuantity = outOfStockOrLimitedQuantity;
    }

    public boolean isDiscontinued() {
        return this.isDiscontinued;
    }

    public void setDiscontinued(boolean discontinued) {
        this.isDiscontinued = discontinued;
    }

    public String getStoreSku() {
        return this.storeSku;
    }

    public void setStoreSku(String storeSku) {
        this.storeSku = storeSku;
    }

    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBrand() {
        return this.brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
        // Uses the current label, which defaults to "", so calling only setBrand("Brand") yields
        // "<b>Brand</b> " with a trailing space.
        this.fontedDescription = "<b>" + this.brand + "</b> " + this.label;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
        // Uses whatever brand is already set, so setting a label with no brand gives "<b></b>
        // Hammer". Set the brand first if the description should show both.
        this.fontedDescription = "<b>" + this.brand + "</b> " + this.label;
    }

    public String getBay() {
        return this.bay;
    }

    public void setBay(String bay) {
        this.bay = bay;
    }

    public String getAisle() {
        return this.aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    public String getInvLocDescFriendly() {
        return this.invLocDescFriendly;
    }

    public void setInvLocDescFriendly(String invLocDescFriendly) {
        this.invLocDescFriendly = invLocDescFriendly;
    }

    public String getAisleBayName() {
        return this.aisleBayName;
    }

    public void setAisleBayName(String aisleBayName) {
        this.aisleBayName = aisleBayName;
    }

    public String getFontedDescription() {
        return this.fontedDescription;
    }

    public String getProductAvailability() {
        return this.productAvailability;
    }

    public void setProductAvailability(String productAvailability) {
        this.productAvailability = productAvailability;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public Integer getListQuantity() {
        return this.listQuantity;
    }

    public void setListQuantity(Integer listQuantity) {
        this.listQuantity = listQuantity;
    }
}

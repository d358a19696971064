/*
 * Reorder product with getters only: no code here sets the fields, so each may be null, the boxed
 * id and price included.
 */
package com.garbetor.core.views.cards.reorder.response;

/**
 * A product that the customer bought before, as the reorder service gives it: its id, brand,
 * name, picture (its address names the size as &lt;SIZE&gt;), price and unit, and the date of its
 * latest order.
 */
public class Product {

    private Integer productId;
    private String brand;
    private String productName;
    private String imageURL;
    private Double price;
    private String uom;
    private String recentOrderDate;

    public Integer getProductId() {
        return productId;
    }

    public String getBrand() {
        return brand;
    }

    public String getProductName() {
        return productName;
    }

    public String getImageURL() {
        return imageURL;
    }

    /** The picture's address at that size; empty for a product without one. */
    public String getActualImageUrl(int size) {
        // Replaces every <SIZE> in the address with the number. Example: size 400 turns
        // ".../<SIZE>.jpg" into ".../400.jpg"; an address without the token comes back unchanged.
        return imageURL == null ? "" : imageURL.replace("<SIZE>", String.valueOf(size));
    }

    public Double getPrice() {
        return price;
    }

    public String getUom() {
        return uom;
    }

    public String getRecentOrderDate() {
        return recentOrderDate;
    }
}

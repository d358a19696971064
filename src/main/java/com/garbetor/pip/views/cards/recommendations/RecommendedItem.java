/*
 * Plain mutable bean filled field by field by Utils.addRow. Rating and review count stay as the
 * text the source item gave, so readers parse them themselves.
 */
package com.garbetor.pip.views.cards.recommendations;

import java.util.Map;

/**
 * One product of a recommendation list (the product page's accessories and other lists): its id
 * and kind, brand and description, picture, price (the price calculator's map: per-unit price,
 * unit, pricing strategy), rating and review count, and whether the user has added it to the cart.
 */
public class RecommendedItem {

    private String itemId;
    private String itemType;
    private String brand;
    private String description;
    private String imageUrl;
    /**
     * Null when the source item had no price information for the store, since Utils then skips
     * calculatePrice.
     */
    private Map<String, String> priceMap;
    private String rating;
    private String reviewsCount;
    /**
     * False by default; addRow never sets it, so it changes only through setAddedToCart.
     */
    private boolean addedToCart;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Map<String, String> getPriceMap() {
        return priceMap;
    }

    public void setPriceMap(Map<String, String> priceMap) {
        this.priceMap = priceMap;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public boolean isAddedToCart() {
        return addedToCart;
    }

    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }
}

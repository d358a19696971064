/*
 * Describes one product of an IRG group, and picks its price for a given store from the per-store
 * list it carries. It falls back to the first entry when no store matches.
 */
package com.garbetor.product.pip.irg;

import java.io.Serializable;

/**
 * A product of an IRG group (an accessory, a collection or a coordinating item) as the IRG service
 * gives it: its id and kind, brand and name, picture, rating and review count, and its price at
 * each store asked for (storeSkus).
 */
public class Item implements Serializable {

    private String itemId;
    private String itemType;
    private String brandName;
    private String productLabel;
    private String imageUrl;
    private String averageRating;
    private String totalReviews;
    private StoreSkus storeSkus;

    public String getItemId() {
        return itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getTotalReviews() {
        return totalReviews;
    }

    /** The price at the store (the first store's when the store has none, or when storeId is null); null without prices. */
    public ItemPrice getItemPrice(String storeId) {
        // A null wrapper, a null list or an empty list all return null before any store is
        // examined.
        if (storeSkus == null || storeSkus.getStoreSku() == null || storeSkus.getStoreSku().isEmpty()) {
            return null;
        }
        // The first match wins, so with duplicate store ids the earlier entry's price is used.
        for (StoreSku storeSku : storeSkus.getStoreSku()) {
            // The null check keeps equals from being called on a missing id. A null storeId never
            // matches, and a matched entry's own null price is returned as it is, without falling
            // back.
            if (storeSku.getStoreId() != null && storeSku.getStoreId().equals(storeId)) {
                return storeSku.getItemPrice();
            }
        }
        // With no match the first entry is used: for stores "101" and "205" and a storeId of
        // "300", the price of "101" is returned.
        return storeSkus.getStoreSku().get(0).getItemPrice();
    }
}

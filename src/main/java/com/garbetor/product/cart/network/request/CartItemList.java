/*
 * Groups the cart items with one local store id. CartUtils.addToCart sets both, and the store id
 * falls back to the localized store's record id.
 */
package com.garbetor.product.cart.network.request;

import java.util.List;

/** The items to add and the shopper's local store. */
public class CartItemList {

    private List<CartItem> itemDetails;
    private String localStoreId;

    public void setItemDetails(List<CartItem> itemDetails) {
        this.itemDetails = itemDetails;
    }

    public void setLocalStoreId(String localStoreId) {
        this.localStoreId = localStoreId;
    }
}

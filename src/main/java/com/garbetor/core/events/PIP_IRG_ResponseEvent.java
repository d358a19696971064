/*
 * Pairs an item id with its product information, both fixed at construction; the id, not a hash
 * code, tells a card which of its items the answer is for.
 */
package com.garbetor.core.events;

import com.garbetor.shoppinglist.model.ShoppingListProductsInfoVO;

/**
 * The product information of an item that a card asked for before adding it to the cart: the
 * item's id, and its product at the user's store (null when the call failed or found none).
 */
public class PIP_IRG_ResponseEvent {

    private final String itemId;
    private final ShoppingListProductsInfoVO pipProductInfo;

    public PIP_IRG_ResponseEvent(String itemId, ShoppingListProductsInfoVO pipProductInfo) {
        this.itemId = itemId;
        this.pipProductInfo = pipProductInfo;
    }

    public String getItemId() {
        return itemId;
    }

    public ShoppingListProductsInfoVO getPipProductInfo() {
        return pipProductInfo;
    }
}

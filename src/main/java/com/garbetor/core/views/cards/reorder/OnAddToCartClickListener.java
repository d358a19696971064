/*
 * Callback a reorder row uses to ask for an item to be added to the cart with the chosen quantity.
 */
package com.garbetor.core.views.cards.reorder;

public interface OnAddToCartClickListener {
    void onAddToCartClick(String itemId, int counterNumberValue);
}

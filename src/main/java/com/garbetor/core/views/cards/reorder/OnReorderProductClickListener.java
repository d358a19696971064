/*
 * Callback a reorder row uses to report a tap on a product, passing its id and image URL.
 */
package com.garbetor.core.views.cards.reorder;

public interface OnReorderProductClickListener {
    void onReorderProductClick(String itemId, String imageUrl);
}

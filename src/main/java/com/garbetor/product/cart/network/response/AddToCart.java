/*
 * Carries the add-to-cart answer that AddToCartTouchCallback reads, and it is read only through
 * the getters.
 */
package com.garbetor.product.cart.network.response;

import java.util.List;

/**
 * The add to cart service's answer: its status ("SUCCESS" or "FAILED"), and on failure the
 * reason and its error id; on success the cart's item count, total and the item ids of its lines.
 */
public class AddToCart {

    private String status;
    private String message;
    private String errorid;
    /**
     * An Integer, so it may be null. The callback then counts the cart as 0.
     */
    private Integer totalItemCount;
    private String cartTotal;
    /**
     * The callback keys its item model map by these ids, giving each an empty model.
     */
    private List<String> cartListItemIds;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorid() {
        return errorid;
    }

    public Integer getTotalItemCount() {
        return totalItemCount;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public List<String> getCartListItemIds() {
        return cartListItemIds;
    }
}

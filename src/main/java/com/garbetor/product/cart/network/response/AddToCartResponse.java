/*
 * Holds the service's view of the cart after a line change. Every field is reached only through a
 * getter, and the nested Item describes one line of the cart.
 */
package com.garbetor.product.cart.network.response;

import java.util.List;

/**
 * The cart after a change of its lines: the outcome (SUCCESS, or FAILED with the reason and the
 * quantity that is left when the store has too few), the cart's count and total, and its lines.
 */
public class AddToCartResponse {

    private String status;
    private String message;
    private String errorid;
    /**
     * An Integer like the counts, so it is null when the answer leaves it out. A reader must check
     * for that before unboxing.
     */
    private Integer availableQuantity;
    private Integer totalItemCount;
    private String cartTotal;
    private List<Item> items;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorid() {
        return errorid;
    }

    public Integer getAvailableQuantity() {
        return availableQuantity;
    }

    public Integer getTotalItemCount() {
        return totalItemCount;
    }

    public String getCartTotal() {
        return cartTotal;
    }

    public List<Item> getItems() {
        return items;
    }

    /** A line of the cart. */
    public static class Item {
        private String itemId;
        private String lineItemId;
        /**
         * A primitive int, so a line whose quantity was never set reads 0 rather than null.
         */
        private int quantity;
        private String image;

        public String getItemId() {
            return itemId;
        }

        public String getLineItemId() {
            return lineItemId;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getImage() {
            return image;
        }
    }
}

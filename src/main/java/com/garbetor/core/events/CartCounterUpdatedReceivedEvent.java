/*
 * An immutable pair of the cart count and the call's status, both strings set once at
 * construction. It does not implement Event.
 */
package com.garbetor.core.events;

/** Event bus message: the cart's item count after a cart call, and the call's status. */
public class CartCounterUpdatedReceivedEvent {

    /**
     * The count is kept as text, so a receiver that needs a number must parse it.
     */
    private final String cartCount;
    private final String status;

    public CartCounterUpdatedReceivedEvent(String cartCount, String status) {
        this.cartCount = cartCount;
        this.status = status;
    }

    public String getCartCount() {
        return cartCount;
    }

    public String getStatus() {
        return status;
    }
}

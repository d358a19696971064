/*
 * Wraps the single CartItemList that CartUtils.addToCart builds as the request body.
 */
package com.garbetor.product.cart.network.request;

/** The body of an add to cart call. */
public class AddToCartRequest {

    private CartItemList cartRequest;

    public void setCartRequest(CartItemList cartRequest) {
        this.cartRequest = cartRequest;
    }
}

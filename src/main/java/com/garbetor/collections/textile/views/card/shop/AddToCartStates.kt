/*
 * Lists the three states an add-to-cart control can be in.
 */
package com.garbetor.collections.textile.views.card.shop

enum class AddToCartStates {
    ADDTOCART, VIEWINCART, LOADING
}

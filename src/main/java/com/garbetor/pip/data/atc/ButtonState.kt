/*
 * Three values; ATCRecListItem starts every product at AddToCart unless told otherwise.
 */
package com.garbetor.pip.data.atc

/** What the add to cart button of a recommended product offers: add it, wait for the add, or open the cart. */
enum class ButtonState {
    AddToCart, Loading, ViewInCart
}

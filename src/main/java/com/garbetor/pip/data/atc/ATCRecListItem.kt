package com.garbetor.pip.data.atc

import com.garbetor.pip.data.Product

/** A product recommended after an add to cart, and the state of its add to cart button. */
class ATCRecListItem(val product: Product, var buttonState: ButtonState = ButtonState.AddToCart)

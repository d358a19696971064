package com.garbetor.pip.data.msb

/** The body of a cart update. */
data class CartRequestData(val cartRequest: CartRequest)

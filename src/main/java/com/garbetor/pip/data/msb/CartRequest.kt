package com.garbetor.pip.data.msb

/** The cart lines to change, at the shopper's store. */
data class CartRequest(val itemDetails: List<ItemDetail>, val localStoreId: String?)

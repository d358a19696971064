package com.garbetor.product.network.response.pickup

/** The stores near the place asked for, nearest first. */
data class AlternateStores(val store: List<Store?>?)

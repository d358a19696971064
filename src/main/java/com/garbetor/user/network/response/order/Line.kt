package com.garbetor.user.network.response.order

/** One line of a business order's cancellation: its id, the quantity to cancel and its SKU. */
data class Line(val lineId: String, val quantity: String, val sku: String?)

package com.garbetor.user.network.request.Order.CancelOrder

/** One order line to cancel: its id, the quantity and its SKU. */
data class Line(val lineId: String?, val quantity: Int?, val skuId: String?)

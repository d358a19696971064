package com.garbetor.rn.curbside

/** A line of a curbside order as the tray's script reads it (JSON). */
data class CurbsideLineItem(
    val price: String,
    val skuId: String?,
    val totalQuantity: String,
    val lineItemId: String
)

package com.garbetor.pip.data.msb

/**
 * A cart line to change: where and how it is fulfilled, the item, its line in the cart (none for a
 * new line) and its new quantity (0 removes it).
 */
data class ItemDetail(
    val location: String?,
    val fulfillmentMethod: String?,
    val itemId: String?,
    val lineItemId: String?,
    val quantity: Int
)

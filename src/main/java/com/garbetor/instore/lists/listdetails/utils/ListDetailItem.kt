package com.garbetor.instore.lists.listdetails.utils

/**
 * One product of a list as the in-store list details show it: its picture, brand and name, the
 * quantity on the list, the store's stock and where it sits in the store.
 */
data class ListDetailItem(
    val productId: String?,
    val productName: String?,
    val brand: String?,
    val imageUrl: String?,
    val quantity: String?,
    val inStock: Int?,
    val formattedAisleBay: String?
)

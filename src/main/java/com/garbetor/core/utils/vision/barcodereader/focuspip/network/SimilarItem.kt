package com.garbetor.core.utils.vision.barcodereader.focuspip.network

/**
 * A product as the scanned-product screens and the in-store recently viewed rows show it: its
 * picture, brand and name, and where it sits in the store.
 */
data class SimilarItem(
    val productName: String?,
    val brand: String?,
    val imageURL: String?,
    val formattedAisleBay: String?
)

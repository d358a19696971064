/*
 * Immutable product summary: brand, label, model and type, image id and URL, swatches, option
 * count, lowest and highest price, collection name and link, generic and new-badge flags, and an
 * asset count kept as a String.
 */
package com.garbetor.collections.textile.data

data class Info(
    val brandName: String,
    val productLabel: String,
    val modelNumber: String,
    val productType: String,
    val imageId: String,
    val totalNumberOfOptions: Int,
    val minPriceRange: Double,
    val maxPriceRange: Double,
    val collectionName: String,
    val collectionURL: String,
    val isGenericProduct: Boolean,
    val imageUrl: String,
    val swatches : List<Swatche>,
    val assetCount: String,
    val newBadge: Boolean

)

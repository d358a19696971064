package com.garbetor.collections.textile.data

/**
 * One product (SKU) of a collection as the collection service lists it: its ids, its info with the
 * price range, its store's price and fulfillment, and its ratings.
 */
data class Sku(
    val itemId: String? = null,
    val productId: String? = null,
    val info: Info,
    val storeSku: StoreSku,
    val ratingsReviews: RatingsReviews,
)

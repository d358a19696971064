/*
 * Holds one product card's values as a data class, so equals, hashCode and copy cover every field,
 * including the mutable ones.
 */
package com.garbetor.collections.textile.data

import com.garbetor.collections.textile.views.card.shop.TextilesShopCardPresenter

/**
 * selectedItemId defaults to TextilesShopCardPresenter.INVALID_ITEM_ID when the caller omits it.
 */
data class TextileSkuCardData(
    val productId: String,
    val isGenericProduct: Boolean,
    val title: CharSequence,
    val avgRating: String,
    val totalReviews: String,
    val imageUrl: String?,
    var finalPrice: String,
    val groupedItems: MutableMap<String, Map<String, Attribute>>?,
    var selectedItemId: Int = TextilesShopCardPresenter.INVALID_ITEM_ID,
    var errorMap: Map<String, Boolean>

)

/*
 * Pairs one SKU with a mutable flag saying whether it was added to cart, false by default.
 */
package com.garbetor.core.views.cards.buyitagain.model

import com.garbetor.graphplp.cards.sku.SkuItemDataGraph

data class RecentlyPurchasedItem(
        var sku: SkuItemDataGraph,
        var isAddedToCart: Boolean = false
)

/*
 * Groups a product id, a collection count stored as text, the sticky header data and the SKU card
 * data list for the shop card.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData

data class TextileShopCardViewData(var productId: String,
                                   var collectionCount: String,
                                   var stickyHeaderCardData: TextilesStickyHeaderItemData,
                                   var collectionItems: List<TextileSkuCardViewData>)

/*
 * Holds the price map, shipping, SKU and store data for one buy box item. Shipping and storeSku
 * have no defaults, so every caller must supply them.
 */
package com.garbetor.collections.textile.views.card.shop

import com.garbetor.home.network.certona.response.Shipping
import com.garbetor.home.network.certona.response.Sku
import com.garbetor.home.network.certona.response.StoreSku

data class TextileBuyBoxItemData(
  var priceMap: Map<String, String>? = null,
  var shipping: Shipping?,
  var itemId: String? = null,
  var storeId: String? = null,
  var sku: Sku? = null,
  var storeSku: StoreSku
)

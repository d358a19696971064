package com.garbetor.search.plp.views.skuitem

import com.garbetor.product.network.response.plp.Sku
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/** A product of a product list. */
class SkuItemData(val sku: Sku) : Serializable, CardExtraData

class SkuItem(override val data: SkuItemData) : PLPItem(PLPItemType.SKU, data)

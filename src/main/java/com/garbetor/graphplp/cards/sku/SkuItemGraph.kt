package com.garbetor.graphplp.cards.sku

import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.base.PLPItemType

/** The product row of a product list whose products come from the graph services. */
class SkuItemGraph(override val data: SkuItemDataGraph) : PLPItem(PLPItemType.SKU, data)

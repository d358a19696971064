package com.garbetor.graphplp.cards.sku

import java.io.Serializable

/** A product row of the graph product list, and whether the shopper ticked it for comparison. */
class SkuItemDataGraph(val plpProduct: PLPProductGraph) : Serializable {
    var isCompareChecked: Boolean = false
}

package com.garbetor.graphplp.cards.sku

import com.garbetor.product.network.response.plp.Sku
import java.io.Serializable
import java.util.Locale

/** A product row of the graph product list, and whether the shopper ticked it for comparison. */
class SkuItemDataGraph(val plpProduct: PLPProductGraph) : Serializable {
    var isCompareChecked: Boolean = false

    /** The row of a product that a search outside the graph found (image search). */
    constructor(sku: Sku) : this(PLPProductGraph().apply {
        itemId = sku.itemId
        brandName = sku.info?.brandName
        productLabel = sku.info?.productLabel
        imageUrl = sku.info?.imageUrl
        sku.storeSku?.pricing?.let { pricing ->
            finalPrice = String.format(Locale.US, "$%.2f", pricing.specialPrice)
            if (pricing.originalPrice > pricing.specialPrice) {
                wasPrice = String.format(Locale.US, "$%.2f", pricing.originalPrice)
            }
        }
    })
}

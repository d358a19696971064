package com.garbetor.search.plp.views.skuitem

import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.product.network.response.plp.Sku
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/**
 * A product of a product list: a search's product (its Sku), or a product that another list
 * made (a local ad's offer, a recommendation) as a PLPProduct.
 */
class SkuItemData private constructor(val sku: Sku?, val plpProduct: PLPProduct) : Serializable, CardExtraData {

    constructor(sku: Sku) : this(sku, PLPProduct().apply {
        itemId = sku.itemId
        brandName = sku.info?.brandName
        productLabel = sku.info?.productLabel
        imageUrl = sku.info?.imageUrl
    })

    constructor(plpProduct: PLPProduct) : this(null, plpProduct)

    /** The row is an offer of a local ad's page. */
    var isFromLocalAd: Boolean = false
}

class SkuItem(override val data: SkuItemData) : PLPItem(PLPItemType.SKU, data)

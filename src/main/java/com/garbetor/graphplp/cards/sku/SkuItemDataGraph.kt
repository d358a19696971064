/*
 * Wraps a PLPProductGraph as the data of one product row, together with flags the list keeps
 * beside it. It can also build that product from a Sku for the product-search path. Both
 * constructors end at the primary one, which requires a non-null product.
 */
package com.garbetor.graphplp.cards.sku

import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.product.network.response.plp.Sku
import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable
import java.util.Locale

/**
 * A product row of the graph product list, and whether the shopper ticked it for comparison; a row
 * of recommended products or of a special buy says so.
 */
class SkuItemDataGraph(plpProduct: PLPProductGraph?) : Serializable, CardExtraData {
    /**
     * The !! operator makes a null argument throw NullPointerException here, so plpProduct is
     * never null afterwards.
     */
    val plpProduct: PLPProductGraph = plpProduct!!
    /** The row's SKU (its item id), which home's buy it again card matches with the cart's answers. */
    val sku: PLPProductGraph
        get() = plpProduct
    var isCompareChecked: Boolean = false
    var isFromRecommendations: Boolean = false
        /**
         * The generated setter is renamed so its JVM name doesn't clash with the explicit
         * setFromRecommendations(Boolean) below, which has the same signature. The same applies to
         * the next property.
         */
        @JvmName("assignFromRecommendations") set
    var isSkuCardFromSpecialBuy: Boolean = false
        @JvmName("assignSkuCardFromSpecialBuy") set

    fun setFromRecommendations(fromRecommendations: Boolean) {
        isFromRecommendations = fromRecommendations
    }

    fun setSkuCardFromSpecialBuy(skuCardFromSpecialBuy: Boolean) {
        isSkuCardFromSpecialBuy = skuCardFromSpecialBuy
    }
    /** The row is an offer of a local ad's page. */
    var isFromLocalAd: Boolean = false

    /** The row of a product that a search of the product search services found (an image search's). */
    constructor(sku: Sku) : this(PLPProductGraph().apply {
        itemId = sku.itemId
        brandName = sku.info?.brandName
        productLabel = sku.info?.productLabel
        imageUrl = sku.info?.imageUrl
        sku.storeSku?.pricing?.let { pricing ->
            val price = if (pricing.specialPrice > 0) pricing.specialPrice else pricing.originalPrice
            if (price > 0) {
                finalPrice = String.format(Locale.US, "$%.2f", price)
                finalPriceUnit = PriceUtils.getUOM(pricing.uom)
                if (pricing.originalPrice > price) {
                    wasPrice = String.format(Locale.US, "$%.2f", pricing.originalPrice)
                }
            }
        }
    })
}

/*
 * Builds the row data once, when the helper is constructed. A product without the primary
 * identifiers fragment yields null, and PLPSearchViewModel drops such products.
 */
package com.garbetor.graphplp.repository

import com.fennorix.SearchModelQuery
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.graphplp.cards.sku.PLPProductGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import java.util.Locale

/** Makes a product list's row of a product that the graph search found; none for a product without its ids. */
class SkuItemDataHelper(product: SearchModelQuery.Product) {

    val skuItemData: SkuItemDataGraph? = product.identifiers?.fragments?.primaryIdentifiers?.let { identifiers ->
        val plpProduct = PLPProductGraph()
        // The identifiers' itemId is used first, and the product's own itemId fills in when it is
        // null.
        plpProduct.itemId = identifiers.itemId ?: product.itemId
        plpProduct.brandName = identifiers.brandName
        plpProduct.productLabel = identifiers.productLabel
        plpProduct.imageUrl = product.media?.fragments?.mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "400") }
        val ratings = product.reviews?.fragments?.reviewsInfo?.ratingsReviews
        plpProduct.averageRating = ratings?.averageRating
        plpProduct.totalRatings = ratings?.totalReviews
        plpProduct.isHidePrice = product.info?.hidePrice == true
        val pricing = product.pricing?.fragments?.pricingDetails
        // The current value is used first, with the original as fallback. Value 79.0 with original
        // 99.0 gives "$79.00" and a wasPrice of "$99.00". No value with original 99.0 gives
        // "$99.00" and no wasPrice, since the original then equals the price.
        val price = pricing?.value ?: pricing?.original
        if (pricing != null && price != null) {
            plpProduct.finalPrice = money(price)
            plpProduct.finalPriceUnit = PriceUtils.getUOM(pricing.unitOfMeasure)
            if (pricing.original != null && pricing.original > price) {
                plpProduct.wasPrice = money(pricing.original)
            }
        }
        SkuItemDataGraph(plpProduct)
    }

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale, so 5.5 becomes
     * "$5.50".
     */
    private fun money(amount: Double) = String.format(Locale.US, "$%.2f", amount)
}

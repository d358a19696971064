/*
 * Turns recommended products into the rows of a product listing page, with one product row per
 * recommendation followed by a single load-more footer. Both builders follow the same steps: copy
 * the item's fields onto a product model, add prices from PriceCalculator when the item has a
 * price, attach analytics by row position, then choose the footer from the page number.
 * createPLPSearchDataFromIRGNew wraps PLPProduct in SkuItem rows, and createPLPGraphDataFromIRGNew
 * wraps PLPProductGraph in SkuItemGraph rows.
 */
package com.garbetor.graphpip.cards.irg.accessories

import com.garbetor.constants.MiscConstants
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphplp.cards.sku.PLPProductGraph
import com.garbetor.graphplp.cards.sku.SkuItemDataGraph
import com.garbetor.graphplp.cards.sku.SkuItemGraph
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics
import com.garbetor.product.network.response.plp.PLPProduct
import com.garbetor.product.utils.PIPUtils
import com.garbetor.search.plp.base.PLPConstants
import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.views.footer.FooterItem
import com.garbetor.search.plp.views.footer.IRGLoadMoreItemData
import com.garbetor.search.plp.views.skuitem.SkuItem
import com.garbetor.search.plp.views.skuitem.SkuItemData

/**
 * The items are used as given, and pageNumber only affects the footer; irgTotalIds is the full id
 * list that the footer carries for loading later pages.
 */
fun createPLPSearchDataFromIRGNew(
    irgItems: List<PIPRecommendedItem>,
    irgTotalIds: List<String>,
    pageNumber: Int,
    analytics: PIPRecommendationAnalytics?,
    anchorProductId: String?,
    isIRGCollections: Boolean
): List<PLPItem> {
    val plpList = mutableListOf<PLPItem>()

    for (item in irgItems) {
        val plpItem = PLPProduct().apply {
            itemId = item.itemId
            productLabel = item.productLabel
            brandName = item.brand
            totalRatings = item.reviewsCount
            averageRating = item.rating
            productType = item.itemType
            isFromRecommendations = true
            // This flags the row for the product being viewed, and a null anchor matches no item.
            if (anchorProductId != null && anchorProductId == item.itemId)
                isCurrentViewingProduct = true
            if (isIRGCollections)
                this.isIRGCollections = true
            imageUrl = item.imageUrl
            // Prices are set only when the item's price is non-empty and PIPUtils yields a pricing
            // object; otherwise the price fields keep the model's defaults.
            if (item.price.isNotEmpty()) {
                val pricing = PIPUtils.createPricingObjectForIRG(item.itemPrice)
                val priceMap = pricing?.let {
                    PriceCalculator.calculatePrice(
                        PriceType.IRG,
                        it
                    )
                }
                var priceUOM: String?
                var finalPrice: String?
                var wasPrice: String?
                var savePrice: String?
                // No price-controlled flag is read for recommended items
                val isPricingControlled = ""
                if (priceMap != null) {
                    // Each field is read from the calculator's map by its key, and a missing key
                    // leaves that field null.
                    priceUOM = priceMap["KEY_PER_UNIT_PRICE_UNIT"]
                    finalPrice = priceMap["KEY_PER_UNIT_PRICING"]
                    wasPrice = priceMap["KEY_WAS_PRICING"]
                    savePrice = priceMap["KEY_SAVE_PERCENTAGE"]

                    if (!isPricingControlled.equals("true", ignoreCase = true)) {
                        this.finalPrice = finalPrice
                        this.finalPriceUnit = PriceUtils.getUOM(priceUOM)
                        this.wasPrice = wasPrice
                        this.savePrice = savePrice
                    }
                }
            }

            // plpList.size equals this item's zero-based position, because the footer is added
            // only after the loop; the third item, for example, asks for index 2. Without
            // analytics the text stays null and the type falls back to the item's own
            // recommendationType.
            val analyticsText = analytics?.let { it.getRecommendationAnalytics(plpList.size) }
            val analyticsType = if (analytics != null)
                analytics.getRecommendationAnalyticsType(plpList.size)
            else
                item.recommendationType
            recommendationAnalytics = analyticsText
            recommendationAnalyticsType = analyticsType
        }
        // Each product is wrapped in a row whose data is also marked as coming from
        // recommendations.
        plpList.add(SkuItem(SkuItemData(plpItem).apply {
            isFromRecommendations = true
        }))
    }
    // The footer ends paging once the pages seen cover every id; otherwise it carries the next
    // page number. For example, with a load-more count of 10, page 2 and 25 ids, 20 < 25, so the
    // footer carries page 3; with 20 ids it carries END.
    if (MiscConstants.IRG_LOAD_MORE_COUNT * pageNumber >= irgTotalIds.size) {
        plpList.add(FooterItem(IRGLoadMoreItemData(PLPConstants.PAGE_TYPE.END.id, irgTotalIds)))
    } else {
        plpList.add(FooterItem(IRGLoadMoreItemData(pageNumber + 1, irgTotalIds)))
    }
    return plpList
}

/**
 * Follows the same steps as createPLPSearchDataFromIRGNew but builds graph models. It sets no
 * savePrice, and without analytics the analytics type is null rather than the item's
 * recommendationType.
 */
fun createPLPGraphDataFromIRGNew(
    irgItems: List<PIPRecommendedItem>,
    irgTotalIds: List<String>,
    pageNumber: Int,
    analytics: PIPRecommendationAnalytics?,
    anchorProductId: String?,
    isIRGCollections: Boolean
): List<PLPItem> {
    val plpList = mutableListOf<PLPItem>()

    for (item in irgItems) {
        val plpItem = PLPProductGraph().apply {
            itemId = item.itemId
            productLabel = item.productLabel
            brandName = item.brand
            totalRatings = item.reviewsCount
            averageRating = item.rating
            productType = item.itemType
            isFromRecommendations = true
            if (anchorProductId != null && anchorProductId == item.itemId)
                isCurrentViewingProduct = true
            if (isIRGCollections)
                this.isIRGCollections = true
            imageUrl = item.imageUrl
            if (item.price.isNotEmpty()) {
                val pricing = PIPUtils.createPricingObjectForIRG(item.itemPrice)
                val priceMap = pricing?.let {
                    PriceCalculator.calculatePrice(
                        PriceType.IRG,
                        it
                    )
                }
                var priceUOM: String?
                var finalPrice: String?
                var wasPrice: String?
                var savePrice: String?
                // No price-controlled flag is read for recommended items
                val isPricingControlled = ""
                if (priceMap != null) {
                    priceUOM = priceMap["KEY_PER_UNIT_PRICE_UNIT"]
                    finalPrice = priceMap["KEY_PER_UNIT_PRICING"]
                    wasPrice = priceMap["KEY_WAS_PRICING"]
                    savePrice = priceMap["KEY_SAVE_PERCENTAGE"]

                    if (!isPricingControlled.equals("true", ignoreCase = true)) {
                        this.finalPrice = finalPrice
                        this.finalPriceUnit = PriceUtils.getUOM(priceUOM)
                        this.wasPrice = wasPrice
                    }
                }
            }

            val analyticsText = analytics?.let { it.getRecommendationAnalytics(plpList.size) }
            val analyticsType = if (analytics != null)
                analytics.getRecommendationAnalyticsType(plpList.size)
            else
               null
            recommendationAnalytics = analyticsText
            recommendationAnalyticsType = analyticsType
        }
        plpList.add(SkuItemGraph(SkuItemDataGraph(plpItem).apply {
            isFromRecommendations = true
        }))
    }
    // Uses the same footer rule as the search builder, so both paths page through irgTotalIds in
    // the same way.
    if (MiscConstants.IRG_LOAD_MORE_COUNT * pageNumber >= irgTotalIds.size) {
        plpList.add(FooterItem(IRGLoadMoreItemData(PLPConstants.PAGE_TYPE.END.id, irgTotalIds)))
    } else {
        plpList.add(FooterItem(IRGLoadMoreItemData(pageNumber + 1, irgTotalIds)))
    }
    return plpList
}

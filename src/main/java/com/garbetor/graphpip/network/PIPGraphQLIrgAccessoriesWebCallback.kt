/*
 * Turns the accessories query result into at most one PIPRecommendation and posts it on the
 * default EventBus. toRecommendedItem maps each product and drops any product without an item id.
 * A response without data, or a failed request, posts failure with a null list.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.DynamicRecsIRGAccessoriesQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.core.views.cards.base.CardType
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.data.PIPRecommendation
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphpip.network.events.PIPGraphQLIrgAccessoriesCallbackEvent
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.product.pip.irg.ItemPrice
import de.greenrobot.event.EventBus

/**
 * Makes the graph page's accessories card of the product's accessories (IRG): the products of
 * the first page with their prices at the store, and the ids of all of them, which View All lists.
 */
class PIPGraphQLIrgAccessoriesWebCallback(val hashCode: Int) : THDApolloCallback<DynamicRecsIRGAccessoriesQuery.Data>() {

    override fun onResponse(response: Response<DynamicRecsIRGAccessoriesQuery.Data>) {
        super.onResponse(response)
        val data = response.data
        if (data == null) {
            EventBus.getDefault().post(PIPGraphQLIrgAccessoriesCallbackEvent(false, null, hashCode))
            return
        }
        val accessories = data.dynamicRecs?.irg?.accessories
        // Null entries, entries without a product and products without an item id all vanish here,
        // and a missing products list gives an empty list.
        val items = accessories?.products?.mapNotNull { it?.product?.let { product -> toRecommendedItem(product) } } ?: listOf()
        // When every product has dropped out, no card is made and the event still posts success,
        // with an empty list. itemIds are passed unfiltered, so they can include products dropped
        // above.
        val cards = if (items.isEmpty()) listOf() else listOf(PIPRecommendation(CardType.PIP_GRAPHQL_ACCESSORIES, items, accessories?.itemIds))
        EventBus.getDefault().post(PIPGraphQLIrgAccessoriesCallbackEvent(true, cards, hashCode))
    }

    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(PIPGraphQLIrgAccessoriesCallbackEvent(false, null, hashCode))
    }

    private fun toRecommendedItem(product: DynamicRecsIRGAccessoriesQuery.Product1): PIPRecommendedItem? {
        val identifiers = product.identifiers?.fragments?.primaryIdentifiers
        val itemId = identifiers?.itemId ?: return null
        val ratings = product.reviews?.fragments?.reviewsInfo?.ratingsReviews
        // The price map here gets null as its coverage argument, and only its per-unit text is
        // kept as the item's price.
        val pricing = product.pricing?.fragments?.pricingDetails
        // A product without a price at the store shows an empty price.
        val price = pricing?.let { PIPBuyBoxUtilsNew.createPriceMap(it, null)["KEY_PER_UNIT_PRICING"] } ?: ""
        // A missing brand, label, image or unit becomes an empty text, while rating, reviews and
        // productType stay null. hidePrice is false and fulfillment is null for every accessory.
        val item = PIPRecommendedItem(
            itemId, identifiers.brandName ?: "", identifiers.productLabel ?: "", ratings?.averageRating,
            ratings?.totalReviews, product.media?.fragments?.mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "400") } ?: "",
            false, price, pricing?.unitOfMeasure ?: "", identifiers.productType, null
        )
        item.recommendationType = PIPAnalyticsLayer.RecommendationType.IRG_ACCESSORIES
        // Built only when pricing exists. value becomes the special price and original the
        // original price, and mapAboveOriginalPrice becomes its text form, or null.
        item.itemPrice = pricing?.let {
            ItemPrice().apply {
                specialPrice = it.value
                originalPrice = it.original
                uom = it.unitOfMeasure
                mapAboveOriginalPrice = it.mapAboveOriginalPrice?.toString()
            }
        }
        return item
    }
}

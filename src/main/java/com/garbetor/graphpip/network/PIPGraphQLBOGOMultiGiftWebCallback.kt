/*
 * Turns a BogoMultiGiftModelQuery response into a list of PIPRecommendedItem objects and posts
 * that list on the default EventBus as a PIPGraphQLBOGOMultiGiftCallbackEvent tagged with the
 * constructor's hashCode. onResponse walks the returned products and builds one item per product
 * from its identifier, review, media, pricing and fulfillment fragments, using the PIP utility
 * objects. Only items that have a price and fulfillable options are kept. onFailure posts a
 * failure event with a null list.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.BogoMultiGiftModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphpip.network.events.PIPGraphQLBOGOMultiGiftCallbackEvent
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.product.pip.irg.ItemPrice
import de.greenrobot.event.EventBus
import java.util.Locale

class PIPGraphQLBOGOMultiGiftWebCallback(private val hashCode: Int) : THDApolloCallback<BogoMultiGiftModelQuery.Data>() {

    override fun onResponse(response: Response<BogoMultiGiftModelQuery.Data>) {
        super.onResponse(response)
        // products is null only when the response has no data or no products field. Otherwise it
        // is a list, possibly empty, so a response whose products are all filtered out still posts
        // success = true with an empty list.
        val products = response.data?.products?.let { products ->
            val recommendedItems = ArrayList<PIPRecommendedItem>()
            for (product in products) {
                if (product == null) {
                    continue
                }

                // Each field falls back to an empty string when any link of its fragment chain is
                // null, so a sparse product still yields an item.
                val itemId = product.identifiers?.fragments?.primaryIdentifiers?.itemId ?: ""
                val brandName = product.identifiers?.fragments?.primaryIdentifiers?.brandName ?: ""
                val productLabel = product.identifiers?.fragments?.primaryIdentifiers?.productLabel ?: ""
                val ratingCount = product.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating ?: ""
                val ratingFormat = product.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews ?: ""
                val imagePath = product.media?.fragments?.mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "600") } ?: ""

                val price = product.pricing?.fragments?.pricingDetails?.let {
                    val unitOfMeasureCoverage = product.info?.fragments?.primaryInfo?.unitOfMeasureCoverage?.toLowerCase(Locale.ROOT)
                    val pricingPairs = PIPBuyBoxUtilsNew.createPriceMap(it, unitOfMeasureCoverage)
                    // The per-unit entry of the price map becomes the item's price. A missing
                    // pricing fragment or a missing map entry leaves the price empty, and the
                    // filter below then rejects the item.
                    pricingPairs["KEY_PER_UNIT_PRICING"]
                } ?: ""

                val productType = product.identifiers?.fragments?.primaryIdentifiers?.productType ?: ""
                val itemPrice = ItemPrice()
                val fulfillmentOptions = PIPFulfillmentUtilsNew.getFulFillments(product)?.fulfillmentOptions

                val pipRecommendedItem = PIPRecommendedItem(itemId, brandName, productLabel, ratingCount,
                        ratingFormat, imagePath, false, price, "",
                        "", itemPrice, false, productType, fulfillmentOptions)

                // check if fulfillment and pricing are valid options and then add
                if (pipRecommendedItem.price.isNotEmpty() && PIPFulfillmentUtilsNew.isFulfillable(pipRecommendedItem.fulfillmentOptions)) {
                    recommendedItems.add(pipRecommendedItem)
                }
            }
            recommendedItems
        }
        // For example, three products where one is null and one lacks pricing produce a one-item
        // list and a success event.
        EventBus.getDefault().post(PIPGraphQLBOGOMultiGiftCallbackEvent(products != null, hashCode, products))
    }

    override fun onFailure(e: ApolloException) {
        super.onFailure(e)
        EventBus.getDefault().post(PIPGraphQLBOGOMultiGiftCallbackEvent(false, hashCode, null))
    }

    fun getHashCode(): Int {
        return hashCode
    }
}

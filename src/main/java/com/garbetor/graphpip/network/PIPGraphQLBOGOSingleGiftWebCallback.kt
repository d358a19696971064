/*
 * Builds a single PIPRecommendedItem from the first product of a BogoMultiGiftModelQuery response
 * and posts it on the default EventBus as a PIPGraphQLBOGOSingleGiftCallbackEvent tagged with the
 * constructor's hashCode. The item is built field by field in the same way as in the multi-gift
 * callback, with empty-string fallbacks for missing fragments. A success event carries the item
 * only when it has a price and fulfillable options. Every other outcome, including an
 * ApolloException, posts a failure event with a null item.
 */
package com.garbetor.graphpip.network

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.BogoMultiGiftModelQuery
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.graphpip.data.PIPRecommendedItem
import com.garbetor.graphpip.network.events.PIPGraphQLBOGOSingleGiftCallbackEvent
import com.garbetor.graphpip.utils.PIPBuyBoxUtilsNew
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.product.pip.irg.ItemPrice
import de.greenrobot.event.EventBus
import java.util.Locale

class PIPGraphQLBOGOSingleGiftWebCallback(private val hashCode: Int) : THDApolloCallback<BogoMultiGiftModelQuery.Data>() {

    override fun onResponse(response: Response<BogoMultiGiftModelQuery.Data>) {
        super.onResponse(response)
        // firstOrNull yields null both for an empty list and for a null first entry, and later
        // entries are never examined. Either case falls through to the failure post at the end.
        val product = response.data?.products?.firstOrNull()
        product?.let {
                val itemId = it.identifiers?.fragments?.primaryIdentifiers?.itemId ?: ""
                val brandName = it.identifiers?.fragments?.primaryIdentifiers?.brandName ?: ""
                val productLabel = it.identifiers?.fragments?.primaryIdentifiers?.productLabel ?: ""
                val ratingCount = it.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating ?: ""
                val ratingFormat = it.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews ?: ""
                val imagePath = it.media?.fragments?.mediaInfo?.let { PIPGalleryUtilsNew.getProductImagePath(it, "600") } ?: ""

                val price = it.pricing?.fragments?.pricingDetails?.let {
                    // Inside this lambda, it refers to the pricing details, so the product's info
                    // is reached through product, which is smart-cast to non-null here.
                    val unitOfMeasureCoverage = product.info?.fragments?.primaryInfo?.unitOfMeasureCoverage?.toLowerCase(Locale.ROOT)
                    val pricingPairs = PIPBuyBoxUtilsNew.createPriceMap(it, unitOfMeasureCoverage)
                    pricingPairs["KEY_PER_UNIT_PRICING"]
                } ?: ""

                val productType = it.identifiers?.fragments?.primaryIdentifiers?.productType ?: ""
                val itemPrice = ItemPrice()
                val fulfillmentOptions = PIPFulfillmentUtilsNew.getFulFillments(product)?.fulfillmentOptions

                // The item is built before it is validated. A product with no per-unit price, or
                // with options that isFulfillable rejects, posts a failure event rather than being
                // silently dropped.
                val pipRecommendedItem = PIPRecommendedItem(itemId, brandName, productLabel, ratingCount,
                        ratingFormat, imagePath, false, price, "",
                        "", itemPrice, false, productType, fulfillmentOptions)

                // check if fulfillment and pricing are valid options and then post
                if(pipRecommendedItem.price.isNotEmpty() && PIPFulfillmentUtilsNew.isFulfillable(pipRecommendedItem.fulfillmentOptions))
                    EventBus.getDefault().post(PIPGraphQLBOGOSingleGiftCallbackEvent(true, hashCode, pipRecommendedItem))
                else
                    EventBus.getDefault().post(PIPGraphQLBOGOSingleGiftCallbackEvent(false, hashCode, null))

         } ?: EventBus.getDefault().post(PIPGraphQLBOGOSingleGiftCallbackEvent(false, hashCode, null))
    }

    override fun onFailure(e: ApolloException) {
        super.onFailure(e)
        EventBus.getDefault().post(PIPGraphQLBOGOSingleGiftCallbackEvent(false, hashCode, null))
    }

    fun getHashCode(): Int {
        return hashCode
    }
}

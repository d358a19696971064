/*
 * Turns a product-model GraphQL response into a textile swatch card view model and broadcasts the
 * result over EventBus as a TextileCollectionSelectSwatchEvent. A response with no errors and
 * non-null data posts the populated model with true; GraphQL errors or an Apollo failure post null
 * with false. populateShopCardInfoGraphQl reads each value from nested query fragments with
 * defaults and hands swatches, shipping text, online stock and store availability to private
 * helpers. Both message helpers derive their flags from PIPFulfillmentUtilsNew.getFulFillments and
 * pick user-facing strings from application resources.
 */
package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.ProductModelQuery
import com.fennorix.fragment.FulfillmentDetails
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.collections.textile.data.Swatche
import com.garbetor.collections.textile.events.TextileCollectionSelectSwatchEvent
import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData
import com.garbetor.core.extensions.formatAsPriceWithoutDecimal
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.pip.utils.PIPCalcUtils
import de.greenrobot.event.EventBus

/**
 * Has no fields, so each callback builds a fresh view model and listeners learn the outcome only
 * through the posted event.
 */
class CollectionsSwatchCallback : THDApolloCallback<ProductModelQuery.Data>() {

    override fun onResponse(response: Response<ProductModelQuery.Data>) {
        // The base callback's handling runs before any event is posted.
        super.onResponse(response)
        // Errors that are null or empty count as success, but if data is then null no event is
        // posted at all, so subscribers get neither a success nor a failure event.
        if (response.errors.isNullOrEmpty()) {
            response.data?.let { it ->
                val data = populateShopCardInfoGraphQl(it)
                val event = TextileCollectionSelectSwatchEvent(data, true)
                EventBus.getDefault().post(event)
            }
        } else {
            // Any GraphQL error, even alongside partial data, yields a null payload with the false
            // flag.
            val event = TextileCollectionSelectSwatchEvent(null, false)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Transport or parsing failures post the same event as GraphQL errors, so subscribers cannot
     * tell the two apart.
     */
    override fun onFailure(e: ApolloException) {
        val event = TextileCollectionSelectSwatchEvent(null, false)
        EventBus.getDefault().post(event)
    }


    /**
     * Every value is read through a nullable fragment chain; most missing strings become "" and
     * most missing booleans become false, so a null product still yields a card.
     */
    private fun populateShopCardInfoGraphQl(productData: ProductModelQuery.Data?): TextileSkuCardViewData {
        val product = productData?.product
        val primaryInfo = product?.info?.fragments?.primaryInfo
        val primaryIdentifiers = product?.identifiers?.fragments?.primaryIdentifiers
        val pricingDetails = product?.pricing?.fragments?.pricingDetails
        val images = product?.media?.fragments?.mediaInfo?.images

        val fulfillmentDetails = product?.fulfillment?.fragments?.fulfillmentDetails

        val itemId = primaryIdentifiers?.itemId ?: ""
        val brandName = primaryIdentifiers?.brandName ?: ""
        val productLabel = primaryIdentifiers?.productLabel ?: ""
        // Only the first image is used, with its "<SIZE>" placeholder replaced by 400, e.g.
        // ".../<SIZE>.jpg" becomes ".../400.jpg"; no images gives "".
        val imagePath = images?.firstOrNull()?.url?.replace("<SIZE>", "400") ?: ""
        val priceValue = pricingDetails?.value.toString()
        val unitOfMeasure = pricingDetails?.unitOfMeasure ?: ""

        // Original price and dollar-off stay null when absent because the safe call skips
        // toString.
        val waasOriginalPrice = pricingDetails?.original?.toString()
        val waasDollarOff = pricingDetails?.promotion?.dollarOff?.toString()
        val waasPercentageOff = pricingDetails?.promotion?.percentageOff.toString()
        val shippingMessage: String = loadShippingMessage(product)
        val mapAboveOriginalPrice = pricingDetails?.mapAboveOriginalPrice ?: false
        val averageRating1 =
            product?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating ?: ""
        val totalReviews =
            product?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews ?: ""
        // Missing primary info treats the product as generic, the one boolean here that defaults
        // to true.
        val isGenericProduct = primaryInfo?.isGenericProduct ?: true
        val shopSwatchViewDataList = loadSwatches(product)
        val isSpecialBuy = primaryInfo?.isSpecialBuy ?: false
        val isOutOfStockOnline = isOutOfStockOnline(product)
        val isProductFulfillable = PIPCalcUtils.isProductFulfillable(fulfillmentDetails)
        val storeAvailability = loadStoreAvailabilityMessage(product)
        val savingsCenter = pricingDetails?.promotion?.savingsCenter?: ""

        // Arguments are positional, so their order must match the TextileSkuCardViewData
        // constructor; the literal "", false and null fill slots this callback does not compute.
        return TextileSkuCardViewData(itemId,brandName,productLabel,imagePath,
"", priceValue, unitOfMeasure,

            waasOriginalPrice, waasDollarOff, waasPercentageOff, shippingMessage,mapAboveOriginalPrice,
            averageRating1, totalReviews, isGenericProduct, shopSwatchViewDataList, false, isSpecialBuy,
            isOutOfStockOnline, isProductFulfillable, storeAvailability, null,savingsCenter)
    }

    /**
     * Keeps the response order and makes one Swatche per list entry, so a null entry still becomes
     * a swatch with empty strings and isSelected false; a missing list gives an empty result.
     */
    private fun loadSwatches(product: ProductModelQuery.Product?): List<Swatche> {
        val swatchList = ArrayList<Swatche>()
        product?.info?.fragments?.primaryInfo?.swatches?.forEach() {
            val label = it?.label?:""
            val value = it?.value?:""
            val thumbNail = it?.url?:""
            val swatcheIsSelected = it?.isSelected?:false
            val swatche = Swatche(
                label,
                value,
                thumbNail,
                null,
                swatcheIsSelected,false
            )
            swatchList.add(swatche)
        }
        if (swatchList.isEmpty())
            swatchList.firstOrNull()?.isSelected = true
        return swatchList
    }


    /**
     * Checks run in priority order and the first match returns, so earlier rules shadow later
     * ones: a live-goods product that is also out of stock online gets "" rather than the
     * out-of-stock text.
     */
    private fun loadShippingMessage(product: ProductModelQuery.Product?): String {


        val itemIdentifiers = product?.identifiers?.fragments?.primaryIdentifiers
        val primaryInfo = product?.info?.fragments?.primaryInfo
        val availabilityInfo = product?.availabilityType?.fragments?.availabilityInfo
        val productDetails = product?.details?.fragments?.productDetails
        val fulfillmentDetails = product?.fulfillment?.fragments?.fulfillmentDetails

        // Uses the same inputs and helper as loadStoreAvailabilityMessage, so both messages rest
        // on the same fulfillment flags.
        val fulFillmentOptionsFullfillmentData = PIPFulfillmentUtilsNew.getFulFillments(itemIdentifiers, primaryInfo, availabilityInfo,productDetails, fulfillmentDetails)

        val fulFillmentOption = fulFillmentOptionsFullfillmentData?.fulfillmentOptions

        val isSTH = fulFillmentOption?.isSTH ?: false
        val isBODFS = fulFillmentOption?.isBODFS ?: false
        val subType = product?.info?.fragments?.primaryInfo?.productSubType?.name
        // A null subtype name makes the nullable equals return false, so isSAM is false.
        val isSAM = subType.equals("SAM")

        val deliveryFulFilledOption:FulfillmentDetails.FulfillmentOption? = getDeliveryFullFilledOption(product)

        if (fulFillmentOption?.isLiveGoods ?: false) {
            return ""
        }

        // Browse-only items read as shipping unavailable only when none of ship-to-home,
        // delivery-from-store or isBrio applies.
        if (isBrowseOnly(product) && (!isSTH && !isBODFS) && !(fulFillmentOption?.isBrio ?: false)) {
            return THDApplication.getInstance()
                .getString(R.string.shipping_unavailable)
        }

        // Products with delivery-from-store or the SAM subtype skip the out-of-stock-online text
        // and go on to the delivery checks.
        if (isOutOfStockOnline(product) && (!isBODFS) && (!isSAM)) {
            return THDApplication.getInstance().getString(R.string.out_of_stk_online)
        }

        // All remaining messages need a fulfillable delivery option; without one the result is "".
        if (deliveryFulFilledOption != null) {
            if ((fulFillmentOption?.isAppliance ?: false)) {
                // A missing original price counts as 0.0; the comparison is strict, so 400.0
                // selects free_delivery while 396.0 exactly selects free_delivery_appliance.
                val originalPrice = product?.pricing?.fragments?.pricingDetails?.original ?: 0.0
                return if (originalPrice > 396.0) {
                    THDApplication.getInstance().getString(R.string.free_delivery)
                } else {
                    THDApplication.getInstance().getString(R.string.free_delivery_appliance)
                }
            } else if (isSTH) {
                var freeDeliveryThreshold: Double? = null
                freeDeliveryThreshold = fulFillmentOption?.freeDeliveryThreshold

                // Ship-to-home with neither free shipping nor a threshold falls back to the
                // generic shipping-available text.
                return if (fulFillmentOption?.hasFreeShipping == false && freeDeliveryThreshold == null) {
                    THDApplication.getInstance()
                        .getString(R.string.shipping_available)
                } else {

                    if (fulFillmentOption?.hasFreeShipping == true) {
                        THDApplication.getInstance()
                            .getString(R.string.free_shipping_plp)
                    } else if (freeDeliveryThreshold != null) {
                        // With threshold 45.0 and original price 30.0 the text names the formatted
                        // threshold; at 50.0, or with no original price, plain free_shipping is
                        // shown.
                        if (isProductPriceLessThanThreshold(freeDeliveryThreshold, product)) {
                            val freeShipping = freeDeliveryThreshold.formatAsPriceWithoutDecimal()
                            // If formatting yields an empty string the message is "" rather than a
                            // sentence with a blank amount.
                            if (freeShipping.isNotEmpty()) {
                                THDApplication.getInstance()
                                    .getString(R.string.free_shipping_with_order, freeShipping)
                            } else ""
                        } else {
                            THDApplication.getInstance()
                                .getString(R.string.free_shipping)
                        }
                    } else {
                        ""
                    }
                }
            } else if (isBODFS) {
                // Reached only for a delivery option that is neither an appliance nor
                // ship-to-home.
                return THDApplication.getInstance().getString(R.string.delivery_from_store)
            }
        }
        return ""
    }

    private fun isBrowseOnly(product: ProductModelQuery.Product?): Boolean {
        // Exact, case-sensitive match; a null type compares unequal and gives false.
        if(product?.availabilityType?.fragments?.availabilityInfo?.type.equals("Browse Only"))
            return true
        return false

    }

    /**
     * The nested forEach lambdas return from this function, so the first online location of the
     * first "sth" service under any "delivery" option decides; null inventory or a null
     * isOutOfStock gives false and later options are never examined.
     */
    private fun isOutOfStockOnline(product: ProductModelQuery.Product?): Boolean {
        product?.fulfillment?.fragments?.fulfillmentDetails?.fulfillmentOptions?.forEach { option ->
            if (option?.type == "delivery") {
                option.services?.forEach { service ->
                    if (service?.type == "sth") {
                        service.locations
                            ?.firstOrNull { it?.type == "online" }
                            ?.let { location ->
                                val inventory = location.inventory

                                return if (inventory != null)
                                    inventory.isOutOfStock == true
                                else
                                    false
                            }
                    }
                }
            }
        }
        return false
    }

    /**
     * Strict comparison: a price equal to the threshold is not less, and a null threshold or price
     * yields false.
     */
    private fun isProductPriceLessThanThreshold(freeDeliveryThreshold: Double?, product: ProductModelQuery.Product?): Boolean {
        if (freeDeliveryThreshold == null) return false
        val itemPrice = product?.pricing?.fragments?.pricingDetails?.original

        return if (itemPrice != null) itemPrice < freeDeliveryThreshold else false
    }

    /**
     * The lambda's non-local return hands back the first option that is fulfillable and of type
     * "delivery"; with no match the search completes and null is returned.
     */
    private fun getDeliveryFullFilledOption(product: ProductModelQuery.Product?): FulfillmentDetails.FulfillmentOption? {

        product?.fulfillment?.fragments?.fulfillmentDetails
            ?.fulfillmentOptions?.firstOrNull() {
                if (it?.fulfillable == true && it.type == "delivery")
                    return it
                return@firstOrNull false
            }
        return null
    }

    // return null if no store availability msg to be shown else return msg
    private fun loadStoreAvailabilityMessage(product: ProductModelQuery.Product?): String? {
        val itemIdentifiers = product?.identifiers?.fragments?.primaryIdentifiers
        val primaryInfo = product?.info?.fragments?.primaryInfo
        val availabilityInfo = product?.availabilityType?.fragments?.availabilityInfo
        val productDetails = product?.details?.fragments?.productDetails
        val fulfillmentDetails = product?.fulfillment?.fragments?.fulfillmentDetails

        val fulFillmentOptionsFullfillmentData = PIPFulfillmentUtilsNew.getFulFillments(itemIdentifiers, primaryInfo, availabilityInfo,productDetails, fulfillmentDetails)

        val fulFillmentOption = fulFillmentOptionsFullfillmentData?.fulfillmentOptions

        val isSTH = fulFillmentOption?.isSTH ?: false
        val isBODFS = fulFillmentOption?.isBODFS ?: false
        val isBOSS = fulFillmentOption?.isBOSS ?: false
        val isBOPIS = fulFillmentOption?.isBOPIS ?: false

        // This default text survives only where no branch overwrites it, e.g. "Shared" or "Online"
        // with ship-to-store true and store pickup and delivery-from-store false.
        var message = "Not at your store \nFree ship to store for pickup"

        // A missing availability type becomes "" and reaches the else branch, giving null.
        when (product?.availabilityType?.fragments?.availabilityInfo?.type ?: "") {
            "Browse Only" -> {
                // Browse-only items in stock for store pickup show call-store for limited
                // quantity, limited stock at the named nearby store, or nothing.
                if (isBOPIS && !(fulFillmentOption?.isBopis_OOS ?: false)) {
                    if (fulFillmentOption?.isLimitedQuantity ?: false) {
                        message = THDApplication.getInstance()
                            .getString(R.string.call_store_availability)
                    } else {
                        val nearByStoreFulfillment = fulFillmentOptionsFullfillmentData?.nearByStoreFulfillment
                        if (fulFillmentOption?.isLimitedQuantity_Nearby ?: false && nearByStoreFulfillment != null) {
                            message = THDApplication.getInstance().getString(
                                R.string.limited_stock_at_store, nearByStoreFulfillment?.storeName
                            )
                        } else {
                            message = ""
                        }
                    }
                } else if (isBOPIS) {
                    // Store pickup offered but out of stock at the chosen store shows the
                    // out-of-stock-at-store text.
                    message = if (fulFillmentOption?.isBopis_OOS ?: false) {
                        THDApplication.getInstance()
                            .getString(R.string.out_of_stock_at_your_store)
                    } else {
                        ""
                    }
                } else
                    message = ""
            }

            "Shared" -> {
                if (isBOPIS) {
                    if (fulFillmentOption?.isLimitedQuantity ?: false) {
                        message = THDApplication.getInstance()
                            .getString(R.string.call_store_availability)
                    }
                    else if (fulFillmentOption?.isLimitedQuantity_Nearby ?: false) {
                        message = THDApplication.getInstance()
                            .getString(R.string.limited_stock_at_nearbystore)
                    }
                    else if (isBOPIS) {
                        // When pickup is out of stock at the chosen store, the nearby store's
                        // quantity decides: 3 suppresses the message, while missing inventory
                        // counts as 0 and shows out of stock.
                        message = if (fulFillmentOption?.isBopis_OOS ?: false) {
                            // Get Inventory of Store
                            val nearByStoreFulfillment = fulFillmentOptionsFullfillmentData?.nearByStoreFulfillment

                            val quantity = nearByStoreFulfillment?.inventory?.quantity ?: 0

                            if (quantity > 0) {
                                ""
                            } else {
                                THDApplication.getInstance()
                                    .getString(R.string.out_of_stock_at_your_store)
                            }
                        } else {
                            ""
                        }
                    } else {
                        message = ""
                    }
                } else if (!isBOSS || isBOPIS) {
                    message = ""
                }
            }

            "Online" -> {
                // An online item shipped only to home, with no store-based option, is labelled as
                // not sold in stores.
                if (isSTH && !isBOPIS && !isBOSS && !isBODFS) {
                    message = "Not sold in stores"
                } else if (!isBOSS || isBOPIS || isBODFS) {
                    message = ""
                }
            }
            else -> message = ""
        }

        // Empty text becomes null so the card can tell that no availability line should appear.
        return if (message.isEmpty()) null else message
    }

}

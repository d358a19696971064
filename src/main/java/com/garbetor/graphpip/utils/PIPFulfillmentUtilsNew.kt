/*
 * Reads a FulfillmentDetails fragment into one AllFulfillment. Its FulfillmentOptions carries the
 * flags, and the chosen locations and services are kept for the cards. getFulFillments builds this
 * once per response. The other methods only read the options: isFulfillable and
 * isFulfillmentMethodAvailable test them, getFulfillment picks the cart's method name in a fixed
 * order, and getLocationId maps that name to a store or a postal code. The names BOPIS,
 * ShipToStore, ShipToHome and DeliverFromStore are shared between these methods, so they must
 * match exactly.
 */
package com.garbetor.graphpip.utils

import com.fennorix.BogoMultiGiftModelQuery
import com.fennorix.fragment.AvailabilityInfo
import com.fennorix.fragment.FulfillmentDetails
import com.fennorix.fragment.PrimaryIdentifiers
import com.fennorix.fragment.PrimaryInfo
import com.fennorix.fragment.ProductDetails
import com.garbetor.graphpip.data.PIPGraphFulfillment.AllFulfillment
import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions
import com.garbetor.product.utils.PIPUtils
import com.garbetor.user.model.UserSession

/**
 * How a graph product can be had: the graph services' fulfillment (pick-up options with their
 * stores, delivery options with their dates and charges) read into the flags and details that the
 * product page's cards show.
 */
object PIPFulfillmentUtilsNew {

    /**
     * The product's ways to be had: pick-up in store ("bopis") at the user's store (the anchor
     * location) or a nearby one, ship to store ("boss"), ship to home ("sth") and delivery from the
     * store ("express delivery"); null without fulfillment.
     */
    @JvmStatic
    fun getFulFillments(
        itemIdentifiers: PrimaryIdentifiers?,
        primaryInfo: PrimaryInfo?,
        availabilityInfo: AvailabilityInfo?,
        productDetails: ProductDetails?,
        fulfillmentDetails: FulfillmentDetails?
    ): AllFulfillment? {
        // Without fulfillment details the caller gets no options at all, even when availability is
        // known, rather than options with every flag false.
        if (fulfillmentDetails == null) {
            return null
        }
        // The options are attached before they are filled. A service missing from the response
        // leaves its flags as FulfillmentOptions sets them.
        val all = AllFulfillment()
        val options = FulfillmentOptions()
        all.fulfillmentOptions = options
        all.availabilityType = availabilityInfo
        options.availabilityType = availabilityInfo?.type
        // This is an exact, case-sensitive match on the availability type.
        options.isBrowseOnly = availabilityInfo?.type == "Browse Only"
        // Comparing with true turns null into false, here and in the flags below.
        options.isDiscontinued = availabilityInfo?.discontinued == true
        options.isAppliance = itemIdentifiers?.productType == "MAJOR_APPLIANCE"
        options.isQuoteCenter = primaryInfo?.isQuoteCenter == true
        options.isBackorderable = fulfillmentDetails.backordered == true
        // anchorStoreStatus has three states: true sets only the first flag, false sets only the
        // second, and null leaves both false.
        options.isValidStoreStatusTypeAnchor = fulfillmentDetails.anchorStoreStatus == true
        options.isNotSoldAtCurrentStore = fulfillmentDetails.anchorStoreStatus == false

        // Options and services are read in response order. fulfillable belongs to the option and
        // holds for all its services. If a service type appears twice, the later one overwrites
        // what the earlier one set.
        fulfillmentDetails.fulfillmentOptions?.filterNotNull()?.forEach { option ->
            val fulfillable = option.fulfillable == true
            option.services?.filterNotNull()?.forEach { service ->
                when (service.type) {
                    "bopis" -> {
                        options.isBOPIS = fulfillable
                        val locations = service.locations?.filterNotNull() ?: listOf()
                        // The first location flagged as anchor is the user's store. The first
                        // other one, including one whose flag is null, is the nearby store.
                        val anchor = locations.firstOrNull { it.isAnchor == true }
                        val nearby = locations.firstOrNull { it.isAnchor != true }
                        all.bopisStoreFulfillment = anchor
                        all.nearByStoreFulfillment = nearby
                        // Without anchor inventory, the in-stock, out-of-stock, limited and
                        // quantity fields stay untouched.
                        anchor?.inventory?.let {
                            options.isBopisInStock = it.isInStock == true
                            options.isBopis_OOS = it.isOutOfStock == true
                            options.isLimitedQuantity = it.isLimitedQuantity == true
                            options.stockQuantityStore = it.quantity?.toString()
                            // A null quantity gives a null text but a count of 0.
                            options.stockQuantity = it.quantity ?: 0
                        }
                        nearby?.inventory?.let {
                            options.isBopis_OOS_Nearby = it.isOutOfStock == true
                            options.isLimitedQuantity_Nearby = it.isLimitedQuantity == true
                        }
                        // Nearby stock is offered only when the anchor store isn't known to have
                        // stock: anchor inventory missing and nearby in stock gives true.
                        options.isBuyInStoreCheckNearBy = anchor?.inventory?.isInStock != true && nearby?.inventory?.isInStock == true
                    }
                    "boss" -> {
                        options.isBOSS = fulfillable
                        all.bossStoreFulfillment = service
                        // Only the first location's inventory is read, whether or not it is the
                        // anchor.
                        options.isBOSS_OOS = service.locations?.firstOrNull()?.inventory?.isOutOfStock == true
                    }
                    "sth" -> {
                        options.isSTH = fulfillable
                        all.sthStoreFulfillment = service
                        options.hasFreeShipping = service.hasFreeShipping == true
                        options.freeDeliveryThreshold = service.freeDeliveryThreshold
                        options.deliveryStartDate = service.deliveryDates?.startDate
                        options.deliveryEndDate = service.deliveryDates?.endDate
                        // Only a location typed "online" sets the online stock flag. Without one,
                        // the flag keeps its earlier value.
                        service.locations?.firstOrNull { it?.type == "online" }?.inventory?.let {
                            options.isOnlineStockStatus = it.isInStock == true
                        }
                    }
                    "express delivery" -> {
                        options.isBODFS = fulfillable
                        all.bodfsStoreFulfillment = service
                        // The charge and timeline are passed on exactly as the services send them.
                        options.bodfsDeliveryCharges = service.deliveryCharge
                        options.bodfsDeliveryDateAvailability = service.deliveryTimeline
                    }
                }
            }
        }
        return all
    }

    /** The ways to have an item that a buy-one-get-one gift is chosen from. */
    @JvmStatic
    fun getFulFillments(product: BogoMultiGiftModelQuery.Product): AllFulfillment? =
        getFulFillments(product.identifiers?.fragments?.primaryIdentifiers, product.info?.fragments?.primaryInfo,
            product.availabilityType?.fragments?.availabilityInfo, null, product.fulfillment?.fragments?.fulfillmentDetails)

    /** Whether the item can be had in any way: picked up, shipped to the store or home, or delivered. */
    @JvmStatic
    fun isFulfillable(options: FulfillmentOptions?): Boolean =
        options != null && !options.isBrowseOnly && !options.isDiscontinued &&
            (options.isBOPIS || options.isBOSS || options.isSTH || options.isBODFS)

    /** The way the item is added to the cart: pick-up first, then ship to store, to home, delivery from the store; null for none. */
    @JvmStatic
    fun getFulfillment(options: FulfillmentOptions?): String? = when {
        // The first matching flag wins: with both BOSS and STH set, the answer is "ShipToStore".
        // Browse-only and discontinued aren't read here, unlike in isFulfillable.
        options == null -> null
        options.isBOPIS -> "BOPIS"
        options.isBOSS -> "ShipToStore"
        options.isSTH -> "ShipToHome"
        options.isBODFS -> "DeliverFromStore"
        else -> null
    }

    /** Where a way of fulfillment takes the item: the shopper's store, or the postal code that it is sent to. */
    @JvmStatic
    fun getLocationId(fulfillment: String?): String? = when (fulfillment) {
        "ShipToHome", "DeliverFromStore" -> PIPUtils.getDynamicETAZipCode()
        else -> UserSession.getInstance().recentUpdatedStoreId
    }

    /** Whether a buy-one-get-one promotion's own item can be had in any way (its gifts come only with it). */
    @JvmStatic
    fun isAnchorSkuFulfillable(options: FulfillmentOptions?): Boolean = isFulfillable(options)

    /** Whether the item can be had the way given (BOPIS, ShipToStore, ShipToHome, DeliverFromStore). */
    @JvmStatic
    fun isFulfillmentMethodAvailable(fulfillment: String?, options: FulfillmentOptions?): Boolean = when (fulfillment) {
        "BOPIS" -> options?.isBOPIS == true
        "ShipToStore" -> options?.isBOSS == true
        "ShipToHome" -> options?.isSTH == true
        "DeliverFromStore" -> options?.isBODFS == true
        else -> false
    }
}

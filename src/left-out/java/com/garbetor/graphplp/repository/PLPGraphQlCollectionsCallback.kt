/*
 * Turns an Apollo collection-query response into an ordered list of card items and reports the
 * outcome as a TextileCollectionDetailsEvent on the default EventBus. The flow starts in
 * onResponse. When the response has no GraphQL errors and carries metadata,
 * populateTextileViewData first chooses collectionType from the metadata template name. It then
 * appends the header, pricing, optional textile-only cards and finally the shop card to
 * textileItemList. Any GraphQL error, missing metadata or transport failure posts an event with
 * null data and the failure flag. A response with no errors and null data posts nothing. Nothing
 * in this class clears textileItemList, so a second response handled by the same instance appends
 * its cards after the first one's.
 */
package com.garbetor.graphplp.repository

import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.fennorix.CollectionQuery
import com.fennorix.fragment.FulfillmentDetails
import com.garbetor.R
import com.garbetor.THDApplication
import com.garbetor.apollo.THDApolloCallback
import com.garbetor.collections.textile.data.Swatche
import com.garbetor.collections.textile.data.TextileCollectionData
import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent
import com.garbetor.collections.textile.network.TextileCollectionsWebCallback
import com.garbetor.collections.textile.views.card.details.TextileDetailsItem
import com.garbetor.collections.textile.views.card.details.TextileDetailsItemData
import com.garbetor.collections.textile.views.card.header.TextilesHeaderItem
import com.garbetor.collections.textile.views.card.header.TextilesHeaderItemData
import com.garbetor.collections.textile.views.card.header.TextilesStickyHeaderItemData
import com.garbetor.collections.textile.views.card.price.TextilePricingItem
import com.garbetor.collections.textile.views.card.price.TextilePricingItemData
import com.garbetor.collections.textile.views.card.shipping.TextileShippingItem
import com.garbetor.collections.textile.views.card.shipping.TextileShippingItemData
import com.garbetor.collections.textile.views.card.shop.TextileShopCardViewData
import com.garbetor.collections.textile.views.card.shop.TextileSkuCardViewData
import com.garbetor.collections.textile.views.card.shop.TextilesShopItemGraphQl
import com.garbetor.collections.textile.views.card.shop.graphql.TextilesShopItemDataGraphQl
import com.garbetor.collections.textile.views.card.size.TextileSizeItem
import com.garbetor.collections.textile.views.card.size.TextileSizeItemData
import com.garbetor.core.extensions.formatAsPriceWithoutDecimal
import com.garbetor.core.utils.ImageUtils
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.graphpip.utils.PIPFulfillmentUtilsNew
import com.garbetor.pip.utils.PIPCalcUtils
import com.garbetor.pip.utils.PIPHelperUtils

import de.greenrobot.event.EventBus

class PLPGraphQlCollectionsCallback : THDApolloCallback<CollectionQuery.Data>() {

    /**
     * Cards are shown in the order they are appended, so the order of the populate calls in
     * populateTextileViewData sets the screen order.
     */
    private val textileItemList: MutableList<CardMetaData> = mutableListOf()
    /**
     * Assigned only in populateShopCardInfoGraphQl; reading it before a successful response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var textileShopCardViewData: TextileShopCardViewData
    /**
     * Compared with metadata.type to pick BRAND_COLLECTION_TYPE.
     */
    val INTEGRATED_BRAND_TEMPLATE = "Integrated Brand Template"
    val LIST_VIEW_TEMPLATE = "List View Template"

    /**
     * Holds this default until populateTextileViewData finds metadata. Every card data object then
     * copies whichever value is current at the time it is built.
     */
    var collectionType:Int = TextileCollectionsWebCallback.TEXTILE_COLLECTION_TYPE

    companion object {
        val TEXTILE_COLLECTION_TYPE = 400
        val BRAND_COLLECTION_TYPE = 401
    }

    /**
     * super.onResponse runs before any event is built, so the base callback's own handling always
     * comes first.
     */
    override fun onResponse(response: Response<CollectionQuery.Data>) {
        super.onResponse(response)

        if (response.errors.isNullOrEmpty()) {
            response.data?.let {
                // The bare return leaves onResponse itself, because let is inline, so only the
                // failure event is posted and no cards are built.
                if (it.collection?.metadata == null) {
                    EventBus.getDefault().post(TextileCollectionDetailsEvent(null, false, errorCode = 0))
                    return
                }
                // Must run before TextileCollectionData is built, since that object receives the
                // same list reference that this call fills.
                populateTextileViewData(it)
                // The !! cannot throw here, because metadata was checked non-null just above.
                val data = TextileCollectionData(
                    textileItemList,
                    getStickyHeaderData(it)!!
                )
                val event = TextileCollectionDetailsEvent(data, true, errorCode = 0)

                EventBus.getDefault().post(event)
            }


        } else {
            val event = TextileCollectionDetailsEvent(null, false, errorCode = 0)

            EventBus.getDefault().post(event)
        }
    }

    /**
     * Transport failures post an unsuccessful event, so listeners always hear back.
     */
    override fun onFailure(e: ApolloException) {
        EventBus.getDefault().post(TextileCollectionDetailsEvent(null, false, errorCode = 0))
    }

    /**
     * Returns null only when metadata is missing. Otherwise it builds a title from brand and
     * collection name and uses a 300-pixel image URL.
     */
    private fun getStickyHeaderData(collectionData: CollectionQuery.Data?): TextilesStickyHeaderItemData? {
        val metaData = collectionData?.collection?.metadata
        return metaData?.let {
            val brandName = it.brandName
            val collectionName = it.name
            val pageTitle = PIPHelperUtils.getFormattedProductTitle(brandName, collectionName, false, null)
            val imageUrl = ImageUtils.getImageUrl(it.imageId, "", 300)
            val storeSKUNumber = it.storeId
            TextilesStickyHeaderItemData(pageTitle, brandName, collectionName, null, null, storeSKUNumber, false, imageUrl, collectionType)
        }
    }

    /**
     * Maps the template name to a collection type. "Integrated Brand Template" gives 401 and a
     * card sequence of header, pricing, shop. Any other name, including "List View Template",
     * gives 400. Then the cards are header, pricing, details (only when highlights exist), size,
     * shipping, shop. If metadata is null, collectionType keeps its earlier value.
     */
    fun populateTextileViewData(collectionData: CollectionQuery.Data?) {
        collectionData?.let {
            val metadata = it.collection?.metadata
            if (metadata != null) {
                this.collectionType = when (metadata.type) {
                    INTEGRATED_BRAND_TEMPLATE -> BRAND_COLLECTION_TYPE
                    LIST_VIEW_TEMPLATE -> TEXTILE_COLLECTION_TYPE
                    else -> TEXTILE_COLLECTION_TYPE
                }
            }

            populateHeaderCardInfo(it)

            populatePricingCardInfo(it)

            if (this.collectionType != BRAND_COLLECTION_TYPE) {
                populateDetailsCard(it)
                populateDescriptionCard()
                populateSizeCardInfo(it)
                populateShippingInfo(it)
            }

            populateShopCardInfoGraphQl(it)
        }
    }

    /**
     * Takes name, brand, store id and image from collection metadata, at 600 and 1000 pixels. Item
     * id and rating values come only from the first product. A null argument adds no header card.
     */
    private fun populateHeaderCardInfo(collectionData: CollectionQuery.Data?) {
        val headerCardDataList = TextilesHeaderItemData()
        if (collectionData != null) {
            headerCardDataList.brandName = collectionData.collection?.metadata?.brandName
            headerCardDataList.productLabel = collectionData.collection?.metadata?.name
            headerCardDataList.storeSkuNumber = collectionData.collection?.metadata?.storeId
            headerCardDataList.imageUrl = ImageUtils.getImageUrl(collectionData.collection?.metadata?.imageId, "", 600)
            headerCardDataList.imageUrl1000 = ImageUtils.getImageUrl(collectionData.collection?.metadata?.imageId, "", 1000)
            headerCardDataList.itemId = collectionData.collection?.products?.firstOrNull()?.itemId

            headerCardDataList.averageRating = collectionData.collection?.products?.firstOrNull()?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating
            headerCardDataList.totalReviews = collectionData.collection?.products?.firstOrNull()?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews
            headerCardDataList.collectionType = collectionType

            textileItemList.add(TextilesHeaderItem(headerCardDataList))
        }
    }

    /**
     * Collects every product's pricingDetails.value and sorts them ascending to get the range. For
     * example, values 12.5, null and 8.0 give the list [8.0, 12.5], so minPrice is 8.0 and
     * maxPrice is 12.5. With no prices, min and max stay unset. Unlike the header, this card is
     * appended even when collectionData is null.
     */
    private fun populatePricingCardInfo(collectionData: CollectionQuery.Data?) {
        val pricingDataList = TextilePricingItemData()
        val pricingList = mutableListOf<Double>()
        if (collectionData != null) {
            val productsList: List<CollectionQuery.Product?>? = collectionData.collection?.products
            pricingDataList.itemId = productsList?.firstOrNull()?.itemId
            pricingDataList.productCount = collectionData.collection?.metadata?.productCount?.allProducts
            productsList?.forEach {
                it?.pricing?.fragments?.pricingDetails?.value?.let { value -> pricingList.add(value) }
            }
            pricingList.sort()
            if (pricingList.isNotEmpty()) {
                pricingDataList.minPrice = pricingList.first()
                pricingDataList.maxPrice = pricingList.last()
            }
        }
        pricingDataList.collectionType = collectionType
        textileItemList.add(TextilePricingItem(pricingDataList))
    }

    private fun populateDetailsCard(collectionData: CollectionQuery.Data?) {
        val detailsDataList = TextileDetailsItemData()
        detailsDataList.itemId = collectionData?.collection?.products?.firstOrNull()?.itemId
        // Null highlight entries are dropped first, so a list of only nulls counts as empty and no
        // details card is added.
        detailsDataList.productDetails = collectionData?.collection?.details?.fragments?.productDetails
            ?.highlights?.filterNotNull()
        if (!detailsDataList.productDetails.isNullOrEmpty()) {
            textileItemList.add(TextileDetailsItem(detailsDataList))
        }
    }

    private fun populateDescriptionCard() {}

    /**
     * Always appends a size card, titled with the collection name and tied to the first product's
     * item id.
     */
    private fun populateSizeCardInfo(collectionData: CollectionQuery.Data?) {
        val sizeCardDataList = TextileSizeItemData()
        sizeCardDataList.itemId = collectionData?.collection?.products?.firstOrNull()?.itemId
        sizeCardDataList.title = collectionData?.collection?.metadata?.name
        textileItemList.add(TextileSizeItem(sizeCardDataList))
    }

    private fun populateShippingInfo(collectionData: CollectionQuery.Data?) {
        val shippingData = TextileShippingItemData()
        shippingData.itemId = collectionData?.collection?.products?.firstOrNull()?.itemId
        textileItemList.add(TextileShippingItem(shippingData))
    }

    /**
     * Builds one SKU card per entry of products, in list order; a null entry still yields a card
     * filled with defaults. The list of SKU cards is wrapped together with the sticky header into
     * a single shop card, which is appended last.
     */
    private fun populateShopCardInfoGraphQl(collectionData: CollectionQuery.Data?) {
        val skuShopCardViewDataList = mutableListOf<TextileSkuCardViewData>()
        var collectionTitle = collectionData?.collection?.metadata?.productCount?.allProducts ?: ""
        collectionData?.collection?.products?.forEach {
            val primaryInfo = it?.info?.fragments?.primaryInfo

            val identifiers = it?.identifiers?.fragments?.primaryIdentifiers

            val pricing = it?.pricing?.fragments?.pricingDetails

            val media = it?.media?.fragments?.mediaInfo?.images

            val fulfillment = it?.fulfillment?.fragments?.fulfillmentDetails

            // The "<SIZE>" placeholder in the first image URL is replaced with 400. The price
            // fields call toString on nullable values, so a missing value becomes the text "null".
            // isGenericProduct defaults to true when primaryInfo is absent.
            val data = TextileSkuCardViewData(
                itemId = it?.itemId ?: "",
                brandName = identifiers?.brandName ?: "",
                title = identifiers?.productLabel ?: "",
                imageUrl = media?.firstOrNull()?.url?.replace("<SIZE>", "400") ?: "",
                imageUrl1000 = "",
                price = pricing?.value.toString(),
                priceUnit = pricing?.unitOfMeasure ?: "",
                wasPrice = pricing?.original.toString(),
                offPrice = pricing?.promotion?.dollarOff.toString(),
                offPercentage = pricing?.promotion?.percentageOff.toString(),
                pshMessage = loadShippingMessage(it),
                isPriceAboveOriginalPrice = pricing?.mapAboveOriginalPrice ?: false,
                reviewStar = it?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating ?: "",
                reviewCount = it?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews ?: "",
                isGenericProduct = primaryInfo?.isGenericProduct ?: true,
                swatches = loadSwatches(it),
                isSpecialOrder = primaryInfo?.isSpecialBuy ?: false,
                isOutOfStockOnline = it.isOutOfStockOnline(),
                isProductFulfillable = PIPCalcUtils.isProductFulfillable(fulfillment),
                storeAvailability = loadStoreAvailabilityMessage(it),
                savingsCenterLabel = pricing?.promotion?.savingsCenter ?: ""
            )

            skuShopCardViewDataList.add(data)
        }

        // Callers of the public populateTextileViewData must pass data with metadata, otherwise
        // this !! throws NullPointerException.
        val stickyHeaderData = getStickyHeaderData(collectionData)!!
        textileShopCardViewData = TextileShopCardViewData(
            itemId = "",
            totalCount = collectionTitle,
            headerData = stickyHeaderData,
            products = skuShopCardViewDataList
        )

        val data = TextilesShopItemDataGraphQl(textileShopCardViewData)
        textileItemList.add(TextilesShopItemGraphQl(data))
    }

    /**
     * Missing label, value or URL become empty strings and a missing selected flag becomes false.
     * A null product gives an empty list.
     */
    private fun loadSwatches(product: CollectionQuery.Product?): List<Swatche> {
        val swatches = mutableListOf<Swatche>()
        for (swatch in product?.info?.fragments?.primaryInfo?.swatches ?: listOf()) {
            swatches.add(Swatche(swatch?.label ?: "", swatch?.value ?: "", swatch?.url ?: "", null, swatch?.isSelected ?: false, false))
        }
        if (swatches.isEmpty()) {
            swatches.firstOrNull()?.isSelected = true
        }
        return swatches
    }

    /**
     * Picks one shipping message by priority. Live goods get no message. Next come browse-only
     * items with no STH, BODFS or Brio, then items out of stock online without BODFS and not
     * subtype SAM. Only after those does the presence of a fulfillable delivery option matter,
     * choosing among appliance, STH and BODFS wording. Any path not matched leaves an empty
     * string.
     */
    private fun loadShippingMessage(product: CollectionQuery.Product?): String {
        var pshMessage = ""
        val primaryIdentifiers = product?.identifiers?.fragments?.primaryIdentifiers
        val primaryInfo = product?.info?.fragments?.primaryInfo
        val availability = product?.availabilityType?.fragments?.availabilityInfo
        val productDetails = product?.details?.fragments?.productDetails
        val fulfillmentDetails = product?.fulfillment?.fragments?.fulfillmentDetails
        val fulfillments = PIPFulfillmentUtilsNew.getFulFillments(primaryIdentifiers, primaryInfo, availability, productDetails, fulfillmentDetails)
        val isFreeBaseDelivery = fulfillments?.fulfillmentOptions?.isSTH ?: false
        val isVendorDelivery = fulfillments?.fulfillmentOptions?.isBODFS ?: false
        // equals on a nullable String returns false for a null subtype name, so missing data never
        // counts as SAM.
        val isProductSubTypeSAM = product?.info?.fragments?.primaryInfo?.productSubType?.name.equals("SAM")
        // Only tested for null. A product with no fulfillable delivery option skips all of the
        // delivery wording below.
        var deliveryOption = getDeliveryFullFilledOption(product)
        if (fulfillments?.fulfillmentOptions?.isLiveGoods == true) {
            pshMessage = ""
        } else {
            if (product.isBrowseOnly() && !isFreeBaseDelivery && !isVendorDelivery && !(fulfillments?.fulfillmentOptions?.isBrio ?: false)) {
                pshMessage = THDApplication.getInstance().getString(R.string.shipping_unavailable)
            } else if (product.isOutOfStockOnline() && !isVendorDelivery && !isProductSubTypeSAM) {
                pshMessage = THDApplication.getInstance().getString(R.string.out_of_stk_online)
            } else if (deliveryOption != null) {
                if (fulfillments?.fulfillmentOptions?.isAppliance == true) {
                    var price = product?.pricing?.fragments?.pricingDetails?.original
                    // Appliances above this original price get free delivery
                    if (price ?: 0.0 > 396.0) {
                        pshMessage = THDApplication.getInstance().getString(R.string.free_delivery)
                    } else {
                        pshMessage = THDApplication.getInstance().getString(R.string.free_delivery_appliance)
                    }
                } else if (isFreeBaseDelivery) {
                    val freeDeliveryThreshold = fulfillments?.fulfillmentOptions?.freeDeliveryThreshold

                    // If hasFreeShipping is null and there is no threshold, this test fails and
                    // neither inner branch matches, so the message stays empty.
                    if (fulfillments?.fulfillmentOptions?.hasFreeShipping == false && freeDeliveryThreshold == null) {
                        pshMessage = THDApplication.getInstance().getString(R.string.shipping_available)
                    } else {
                        if (fulfillments?.fulfillmentOptions?.hasFreeShipping == true) {
                            pshMessage = THDApplication.getInstance().getString(R.string.free_shipping_plp)
                        } else if (freeDeliveryThreshold != null) {

                            // With threshold 45.0, an original price of 30.0 gives the "free with
                            // order" text carrying the formatted threshold. A price of 50.0 or a
                            // null price gives free_shipping.
                            if (isProductPriceLessThanThreshold(freeDeliveryThreshold, product)) {
                                var formattedPrice: String = freeDeliveryThreshold.formatAsPriceWithoutDecimal()
                                // If formatting returns an empty string, the message stays empty
                                // rather than showing an incomplete sentence.
                                if (formattedPrice.isNotEmpty()) {
                                    pshMessage = THDApplication.getInstance().getString(R.string.free_shipping_with_order, formattedPrice)
                                }
                            } else {
                                pshMessage = THDApplication.getInstance().getString(R.string.free_shipping)
                            }
                        }
                    }
                } else if (isVendorDelivery) {
                    pshMessage = THDApplication.getInstance().getString(R.string.delivery_from_store)
                }
            }
        }
        return pshMessage

    }

    /**
     * A null product or missing availability type yields false, because equals on a null receiver
     * compares null with the literal.
     */
    private fun CollectionQuery.Product?.isBrowseOnly(): Boolean {
        val availabilityType = this?.availabilityType?.fragments?.availabilityInfo?.type
        return availabilityType.equals("Browse Only")
    }

    private fun loadQuantityMessage(product: CollectionQuery.Product?) {

    }

    /**
     * Starts from a default "not at your store" message that survives only where no branch
     * overwrites it. For example, an "Online" product offering only BOSS keeps it. A "Shared"
     * product without BOPIS but with BOSS also keeps it. Unknown or missing availability types
     * give no message.
     */
    private fun loadStoreAvailabilityMessage(product: CollectionQuery.Product?): String? {
        val data = product?.identifiers?.fragments?.primaryIdentifiers
        val pInfo = product?.info?.fragments?.primaryInfo
        val availabilityInfo = product?.availabilityType?.fragments?.availabilityInfo
        val productDetails = product?.details?.fragments?.productDetails
        val fulfillmentDetails = product?.fulfillment?.fragments?.fulfillmentDetails
        val fulfillments = PIPFulfillmentUtilsNew.getFulFillments(data, pInfo, availabilityInfo, productDetails, fulfillmentDetails)
        val isFreeBaseDelivery = fulfillments?.fulfillmentOptions?.isSTH ?: false
        val isVendorDelivery = fulfillments?.fulfillmentOptions?.isBODFS ?: false
        val isBossItem = fulfillments?.fulfillmentOptions?.isBOSS ?: false

        val isBopis = fulfillments?.fulfillmentOptions?.isBOPIS ?: false
        val availabilityType = product?.availabilityType?.fragments?.availabilityInfo?.type
        var availabilityMessage = "Not at your store \nFree ship to store for pickup"
        if (availabilityType == "Browse Only") {
            // A browse-only item with store pickup in stock reports limited quantity at this store
            // first. Otherwise it names the nearby store when nearby stock is limited; in all
            // other cases it shows nothing.
            if (isBopis && fulfillments?.fulfillmentOptions?.isBopis_OOS != true) {
                if (fulfillments?.fulfillmentOptions?.isLimitedQuantity == true) {
                    availabilityMessage = THDApplication.getInstance()
                        .getString(R.string.call_store_availability)
                } else if (fulfillments?.fulfillmentOptions?.isLimitedQuantity_Nearby == true
                    && fulfillments?.nearByStoreFulfillment != null
                ) {
                    availabilityMessage = THDApplication.getInstance().getString(
                        R.string.limited_stock_at_store,
                        fulfillments?.nearByStoreFulfillment?.storeName
                    )
                } else {
                    availabilityMessage = ""
                }
            } else if (isBopis) {
                if (fulfillments?.fulfillmentOptions?.isBopis_OOS == true) {
                    availabilityMessage = THDApplication.getInstance()
                        .getString(R.string.out_of_stock_at_your_store)
                } else {
                    availabilityMessage = ""
                }
            } else {
                availabilityMessage = ""
            }
        } else if (availabilityType == "Shared") {
            // Limited stock at this store takes precedence over limited stock nearby, and both
            // take precedence over the out-of-stock check.
            if (isBopis) {
                if (fulfillments?.fulfillmentOptions?.isLimitedQuantity == true) {
                    availabilityMessage = THDApplication.getInstance()
                        .getString(R.string.call_store_availability)
                } else if (fulfillments?.fulfillmentOptions?.isLimitedQuantity_Nearby == true) {
                    availabilityMessage = THDApplication.getInstance()
                        .getString(R.string.limited_stock_at_nearbystore)
                } else if (isBopis
                ) {
                    if (fulfillments?.fulfillmentOptions?.isBopis_OOS == true) {
                        val storeOOS = fulfillments?.nearByStoreFulfillment
                        val quantity = storeOOS?.inventory?.quantity ?: 0
                        // A missing nearby store or quantity counts as 0. So quantity 0 or missing
                        // gives the out-of-stock message, while quantity 3 gives none.
                        if (quantity.toInt() <= 0) {
                            availabilityMessage = THDApplication.getInstance()
                                .getString(R.string.out_of_stock_at_your_store)
                        } else {
                            availabilityMessage = ""
                        }
                    } else {
                        availabilityMessage = ""
                    }
                } else {
                    availabilityMessage = ""
                }
            } else if (!isBossItem) {
                availabilityMessage = ""
            }
        } else if (availabilityType == "Online") {
            // "Not sold in stores" applies only when STH is the sole fulfillment available.
            if (isFreeBaseDelivery && !isBopis && !isBossItem && !isVendorDelivery) {
                availabilityMessage = "Not sold in stores"
            } else if (!isBossItem || isBopis || isVendorDelivery) {
                availabilityMessage = ""
            }
        } else {
            availabilityMessage = ""
        }

        // An empty message is returned as null, so callers get either real text or null, never an
        // empty string.
        if (availabilityMessage.isNotEmpty()) {
            return availabilityMessage
        } else {
            return null
        }
    }

    /**
     * Looks for a "delivery" option, then an "sth" service within it, then that service's first
     * "online" location. The first sth service that has an online location decides the result.
     * Options without services and sth services without an online location are skipped. With no
     * match at all, the result is false.
     */
    private fun CollectionQuery.Product?.isOutOfStockOnline(): Boolean {

        val fulfillmentOptions = this?.fulfillment?.fragments?.fulfillmentDetails?.fulfillmentOptions ?: return false

        for (option: FulfillmentDetails.FulfillmentOption? in fulfillmentOptions) {
            if (option?.type == "delivery") {
                for (service: FulfillmentDetails.Service? in option.services ?: continue) {
                    if (service?.type == "sth") {
                        val location = service.locations?.firstOrNull { it?.type == "online" } ?: continue
                        return location.inventory?.isOutOfStock == true
                    }
                }
            }
        }

        return false
    }

    /**
     * The comparison is strict and uses the original price. With threshold 45.0, a price of 45.0
     * gives false and 44.99 gives true; a null on either side gives false.
     */
    private fun isProductPriceLessThanThreshold(freeDeliveryThreshold: Double?, product: CollectionQuery.Product?): Boolean {
        var isProductPriceLessThanThreshold = false
        var price = product?.pricing?.fragments?.pricingDetails?.original
        if (freeDeliveryThreshold != null && price != null) {
            isProductPriceLessThanThreshold = price < freeDeliveryThreshold
        }
        return isProductPriceLessThanThreshold
    }

    /**
     * Returns the first option that is both fulfillable and of type "delivery"; a null fulfillable
     * flag counts as false.
     */
    private fun getDeliveryFullFilledOption(product: CollectionQuery.Product?): FulfillmentDetails.FulfillmentOption? {
        val options = product?.fulfillment?.fragments?.fulfillmentDetails?.fulfillmentOptions
        if (options != null) {
            for (f: FulfillmentDetails.FulfillmentOption? in options) {
                if (f?.fulfillable ?: false && f?.type == "delivery") {
                    return f
                }
            }
        }
        return null
    }
}

/*
 * Loads recommended products for one item and store, turns the network response into list entries
 * and drives the card's visibility through the view. fetchDataRequested stores the item data and
 * starts a network call tagged with this presenter's hashCode. The result comes back as an
 * EventBus event, which onEventMainThread matches by that tag. It then hands the items to
 * fbrReceived, which builds a Product per item, and setValidItemsToList wraps the non-null ones
 * with one shared price type. registerForEvents has to run before the response arrives or the
 * event is missed, and fbrList is the state read by getFbrData, fbrCount and the analytics
 * methods.
 */
package com.garbetor.graphpip.cards.fbr

import com.fennorix.FBRModelQuery
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer
import com.garbetor.graphpip.network.events.PIPGraphQLFbrCallbackEvent
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import de.greenrobot.event.EventBus

class FbrPresenter(private val view: FbrContract.View) : FbrContract.Presenter {

    // Products shown in the FBR card
    private val fbrList = ArrayList<FbrItemContainer>()

    /**
     * Set by each fetchDataRequested call and null before the first one; the itemId getter, the
     * analytics string and response caching all read it.
     */
    private var fbrItemData: FbrItemData? = null

    override fun registerForEvents() {
        with(EventBus.getDefault()) {
            // The isRegistered check makes repeated calls a no-op instead of registering the same
            // presenter twice.
            if (!isRegistered(this@FbrPresenter))
                register(this@FbrPresenter)
        }
    }

    override fun unregisterForEvents() {
        with(EventBus.getDefault()) {
            if (isRegistered(this@FbrPresenter))
                unregister(this@FbrPresenter)
        }
    }

    override fun fetchDataRequested(fbrItemData: FbrItemData) {
        this.fbrItemData = fbrItemData
        val itemId = fbrItemData.itemId
        val storeId = fbrItemData.storeId
        // If either id is null, no request is made and the view is left as it is.
        if (itemId !== null && storeId !== null) {
            // Passing hashCode() as duplicateHash lets onEventMainThread accept only responses
            // tagged for this presenter instance.
            PIPNewGraphNetworkUtils.makeFBRDataCall(
                    itemId = itemId,
                    storeId = storeId,
                    duplicateHash = hashCode()
            )
        }
    }

    override fun getFbrData(position: Int): FbrItemContainer? {

        // Out-of-range positions, including negatives, return null rather than throwing.
        return if (position>=0 && position < fbrList.size) fbrList[position] else null
    }

    override fun getFbrAnalyticsStringForListItem(position: Int): String? {

        // Position is shown 1-based and the id is the stored item's, not the recommended
        // product's; for example, position 0 with itemId 123 gives
        // "rec:pip:1:123:n/a:n/a:n/a:n/a:n/a".
        return if (position>=0 && position < fbrList.size){
            "rec:pip:${position+1}:${fbrItemData?.itemId ?:"n/a"}:n/a:n/a:n/a:n/a:n/a"
        }else null
    }

    override fun getFbrAnalyticsTypeForListItem(position: Int): PIPAnalyticsLayer.RecommendationType {
        // The type is the same for every position.
        return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION
    }

    override val itemId: Int
        get() = fbrItemData?.itemId?.toInt()!!

    override val fbrCount: Int
        get() = fbrList.size

    private fun fbrReceived(fbrItems: List<FBRModelQuery.FbrItem?>?){

        // The progress indicator is hidden first, whatever the outcome below.
        view.setProgressVisibility(false)

        val products= ArrayList<Product>()
        // A null entry still yields a Product with every field null, and that Product is added and
        // counted.
        fbrItems?.forEach {
            val mProduct=Product().apply {
                bulkPrice=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.bulk?.value?.toString()
                originalUnitPrice=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.unitsOriginalPrice?.toFloat()
                unitPrice=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.value?.toFloat()
                rating=it?.product?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating?.toFloat()
                reviews=it?.product?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews?.toInt()
                // dollarOff falls back to specialBuyDollarOff when the regular promotion has none.
                dollarOff=it?.product?.pricing?.fragments?.pricingDetails?.promotion?.dollarOff?.toFloat()
                        ?:it?.product?.pricing?.fragments?.pricingDetails?.promotion?.specialBuyDollarOff?.toFloat()
                // percentageOff comes from the same source that supplied dollarOff. For example, a
                // null dollarOff with a specialBuyDollarOff of 5 takes specialBuyPercentageOff.
                percentageOff=if (it?.product?.pricing?.fragments?.pricingDetails?.promotion?.dollarOff!=null){
                    it?.product?.pricing?.fragments?.pricingDetails?.promotion?.percentageOff?.toFloat()
                } else if (it?.product?.pricing?.fragments?.pricingDetails?.promotion?.specialBuyDollarOff!=null){
                    it?.product?.pricing?.fragments?.pricingDetails?.promotion?.specialBuyPercentageOff?.toFloat()
                } else{
                    null
                }
                specialBuyPrice=it?.product?.pricing?.fragments?.pricingDetails?.specialBuy?.toFloat()
                unitsPerCase=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.unitsPerCase?.toInt()?.toString()
                bulkPriceThresholdQty=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.bulk?.thresholdQuantity?.toInt()?.toString()
                id=it?.product?.identifiers?.fragments?.primaryIdentifiers?.itemId?.toInt()
                productId=it?.product?.identifiers?.fragments?.primaryIdentifiers?.itemId?.toInt()
                brand=it?.product?.identifiers?.fragments?.primaryIdentifiers?.brandName
                productName=it?.product?.identifiers?.fragments?.primaryIdentifiers?.productLabel
                itemType=it?.product?.identifiers?.fragments?.primaryIdentifiers?.productType
                imageURL= it?.product?.media?.fragments?.mediaInfo?.let { it1 -> PIPGalleryUtilsNew.getProductImagePath(it1, "600") }
                alternatePricingDisplay=it?.product?.pricing?.fragments?.pricingDetails?.alternatePriceDisplay
                mapAboveOriginalPrice=it?.product?.pricing?.fragments?.pricingDetails?.mapAboveOriginalPrice
                pricingMessage=it?.product?.pricing?.fragments?.pricingDetails?.message
                savingsCenter= it?.product?.pricing?.fragments?.pricingDetails?.promotion?.savingsCenter
                uom=it?.product?.pricing?.fragments?.pricingDetails?.unitOfMeasure
                originalPrice=it?.product?.pricing?.fragments?.pricingDetails?.original?.toFloat()
                price=it?.product?.pricing?.fragments?.pricingDetails?.value?.toFloat()
                unitSpecialPrice=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.value?.toFloat()
                caseUnitUom=it?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.caseUnitOfMeasure
            }
            products.add(mProduct)
        }
        // At least two products are needed to show the list, and a single one hides the card.
        // Clearing first makes a repeated response replace the list rather than append to it.
        if (products.size > 1) {
            fbrList.clear()
            view.setProjectListVisibility(true)
            setValidItemsToList(fbrList, products)
        } else {
            view.setCardVisibility(false)
        }
    }

    private fun setValidItemsToList(destinationList : List<FbrItemContainer>, sourceList : List<Product?>?) {

        // A null source returns without calling listUpdateRequested.
        if (sourceList == null) {
            return
        }
        val priceType = getProductPriceType(sourceList)

        // mapNotNull drops null products, and every container gets the same priceType computed
        // over the whole list.
        val validParentItems = sourceList.mapNotNull { product -> product?.let { FbrItemContainer(it, priceType) } }
        (destinationList as MutableList).apply {
            addAll(validParentItems)
        }
        view.listUpdateRequested()
    }

    private fun getProductPriceType(productList : List<Product?>) : FbrItemContainer.ProductFbrPriceType {
        var priceType = FbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SINGLE
        // Any sale price wins at once. Otherwise any map-and-original product gives MAP_AND_PRICE,
        // and with neither the result stays SINGLE. For example, [single, map] gives MAP_AND_PRICE
        // and [map, sale] gives SALE.
        for (parentProduct in productList) {
            if (parentProduct?.hasSalePrice() == true) {
                return FbrItemContainer.ProductFbrPriceType.PRICE_TYPE_SALE
            } else if (parentProduct?.hasMapAndOriginalPrice() == true){
                priceType = FbrItemContainer.ProductFbrPriceType.PRICE_TYPE_MAP_AND_PRICE
            }
        }
        return priceType
    }

    // Invoked by EventBus by name
    @Suppress("unused")
    fun onEventMainThread(event: PIPGraphQLFbrCallbackEvent) {
        // Failed responses and responses tagged for another presenter are ignored without touching
        // the view.
        if (event.isSuccess && event.hashCode == hashCode()) {
            val filteredFbrItems = event.metadata?.fbr?.fbrItems
            // A null or empty item list hides the card; a non-empty response is cached on
            // fbrItemData before it is processed.
            if (filteredFbrItems?.isNotEmpty() == true) {
                (fbrItemData)?.setCacheResponseData(event)
                fbrReceived(filteredFbrItems)
            } else {
                view.hideCard()
            }
        }
    }
}

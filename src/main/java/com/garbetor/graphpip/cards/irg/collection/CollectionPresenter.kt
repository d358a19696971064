/*
 * Requests the IRG collection for the current product and turns the reply into a preview card: the
 * item's brand as title, the product's image plus up to four collection images, a view-all count
 * and a more-items count. The caller must call registerForEvents before the reply arrives, then
 * fetchDataRequested. fetchDataRequested saves the item data and starts the network call, tagged
 * with this presenter's hashCode(). onEventMainThread only acts on a successful event carrying
 * that same tag. It then reads the saved item data again to fill the view.
 */
package com.garbetor.graphpip.cards.irg.collection

import com.apollographql.apollo.api.Input
import com.garbetor.graphpip.cards.fbr.Product
import com.garbetor.graphpip.network.events.PIPGraphQLIrgCollectionsCallbackEvent
import com.garbetor.graphpip.utils.PIPGalleryUtilsNew
import com.garbetor.graphpip.utils.PIPNewGraphNetworkUtils
import de.greenrobot.event.EventBus

class CollectionPresenter(private val view: CollectionContract.View): CollectionContract.Presenter {

    /**
     * Total of item ids over all categories in the last handled reply; stays 0 until one arrives
     * and is only changed through setCollectionCount.
     */
    var collectionCount: Int = 0
        private set

    /**
     * Set by fetchDataRequested and read by onEventMainThread for the title and first image, so a
     * request must come before any matching reply.
     */
    private lateinit var collectionItemData: CollectionItemData

    override fun fetchDataRequested(collectionItem: CollectionItemData) {
        this.collectionItemData = collectionItem

        // When the current product or its id is null, no request is made and the view is left as
        // it is.
        val itemId = this.collectionItemData.currentProduct?.id
        if(itemId != null) {
            fetchIRGCollections(
                itemId.toString(),
                Input.optional(this.collectionItemData.maxItem),
                Input.optional(this.collectionItemData.skipInstallServices),
                Input.optional(this.collectionItemData.skipSpecificationGroup),
                Input.optional(this.collectionItemData.storeId),
                Input.optional(this.collectionItemData.zipCode)
            )
        } else return
    }

    private fun fetchIRGCollections(
        itemId: String,
        maxItems: Input<Int>,
        skipInstallServices: Input<Boolean>,
        skipSpecificationGroup: Input<Boolean>,
        storeId: Input<String>,
        zipCode: Input<String>
    ) {
        // hashCode() goes out with the request so the reply can be matched to this presenter
        // instance among other listeners on the default bus.
        PIPNewGraphNetworkUtils.makeIrgDataCall(itemId, maxItems, skipInstallServices, skipSpecificationGroup, storeId, zipCode, hashCode())
    }

    private fun setCollectionCount(collectionCount: Int) {
        this.collectionCount = collectionCount
    }

    override fun registerForEvents() {
        val eventBus: EventBus = EventBus.getDefault()
        // The isRegistered check lets this be called repeatedly, since EventBus raises an error
        // when an object is registered twice.
        if(!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun unregisterForEvents() {
        val eventBus: EventBus = EventBus.getDefault()
        if(eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    fun onEventMainThread(event: PIPGraphQLIrgCollectionsCallbackEvent) {
        // Replies from other presenters and failed calls are dropped without touching the view.
        if(event.hashCode != hashCode() || !event.isSuccess) return

        var itemCount = 0
        val products = ArrayList<Product>()

        // A missing collection or product list hides the card right away. A missing irg block
        // builds nothing and leaves itemCount at 0, so the final check hides the card.
        event.data?.dynamicRecs?.irg?.also { irg ->

            irg.collection?.also { collection ->

                collection.products?.also { collectionProducts ->

                    // The item count is the total of item ids over all categories
                    collection.categories?.also { categories ->
                        categories.filterNotNull().forEach {
                            // Null categories are skipped; for example, categories with 2 and 3
                            // ids give itemCount 5.
                            itemCount += it.itemIds.size
                        }
                    }

                    for (collectionProduct in collectionProducts) {

                        val product: Product = Product()

                        product.id = collectionProduct?.product?.identifiers?.fragments?.primaryIdentifiers?.itemId?.toInt()
                        product.brand = collectionProduct?.product?.identifiers?.fragments?.primaryIdentifiers?.brandName
                        product.productName = collectionProduct?.product?.identifiers?.fragments?.primaryIdentifiers?.productLabel

                        // Asks for the image path at size "300"; missing media leaves imageURL
                        // null.
                        product.imageURL = collectionProduct?.product?.media?.fragments?.mediaInfo?.let { mediaInfo ->
                            PIPGalleryUtilsNew.getProductImagePath(mediaInfo, "300")
                        }

                        // Calling toString on a missing value gives the text "null" here and for
                        // unitsPerCase, while the other fields stay null.
                        product.bulkPrice = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.alternate?.bulk.toString()
                        product.caseUnitUom = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.caseUnitOfMeasure
                        product.originalUnitPrice = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.unitsOriginalPrice?.toFloat()
                        product.unitsPerCase = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.unitsPerCase.toString()
                        product.unitPrice = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.alternate?.unit?.value?.toFloat()

                        product.alternatePricingDisplay = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.alternatePriceDisplay
                        product.mapAboveOriginalPrice = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.mapAboveOriginalPrice
                        product.pricingMessage = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.message

                        // The regular dollar and percent discounts take precedence, and the
                        // special-buy values are used only when those are null.
                        product.dollarOff = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.promotion?.dollarOff?.toFloat()
                            ?: collectionProduct?.product?.pricing?.fragments?.pricingDetails?.promotion?.specialBuyDollarOff?.toFloat()
                        product.percentageOff = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.promotion?.percentageOff?.toFloat()
                            ?: collectionProduct?.product?.pricing?.fragments?.pricingDetails?.promotion?.specialBuyPercentageOff?.toFloat()
                        product.savingsCenter = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.promotion?.savingsCenter

                        product.uom = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.unitOfMeasure
                        product.originalPrice = collectionProduct?.product?.pricing?.fragments?.pricingDetails?.value?.toFloat()

                        product.rating = collectionProduct?.product?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.averageRating?.toFloat()
                        product.reviews = collectionProduct?.product?.reviews?.fragments?.reviewsInfo?.ratingsReviews?.totalReviews?.toInt()

                        products.add(product)
                    }

                    setCollectionCount(itemCount)
                    // The button shows one more than the counted ids, so 5 ids show "6".
                    view.setViewAllProductsButtonText((itemCount + 1).toString())

                    collectionItemData.currentProduct?.brand?.also {
                        view.setTitle(it)
                    }

                    // The first image slot always shows the current product, and the collection
                    // products fill the later slots.
                    collectionItemData.currentProduct?.imageURL?.also {
                        view.setFirstImage(it)
                    }

                    // itemCount comes from category ids, not from the products list, so getOrNull
                    // guards against a shorter list.
                    if(itemCount >= 1) products.getOrNull(0)?.imageURL?.also { view.setSecondImage(it) }
                    if(itemCount >= 2) products.getOrNull(1)?.imageURL?.also { view.setThirdImage(it) }
                    if(itemCount >= 3) products.getOrNull(2)?.imageURL?.also { view.setFourthImage(it) }

                    // With 6 ids the second to fourth slots are filled and "3" more is shown. With
                    // exactly 4 ids the fifth slot shows the fourth product instead.
                    if(itemCount > 4) view.setMoreItemsCount((itemCount - 3).toString())
                    else if(itemCount == 4) products.getOrNull(3)?.imageURL?.also { view.setFifthImage(it) }

                } ?: run { view.hideCard() }

            } ?: run { view.hideCard() }
        }

        // Also covers replies where every category is empty.
        if(itemCount == 0) view.hideCard()
    }
}

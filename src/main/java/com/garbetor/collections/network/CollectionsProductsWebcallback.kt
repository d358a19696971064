/*
 * Receives the product-info response for a collection and turns it into a map from item id to
 * buy-box data for one store. Every outcome posts a TextileCollectionProductsEvent on the default
 * EventBus. Failures and unsuccessful responses post the event with isSuccess false and the map
 * left unchanged. A successful response fills the map first and then posts with isSuccess true.
 * The event also carries prodctId, isBatchRequest and hashcode, so subscribers can tell which
 * request it answers.
 */
package com.garbetor.collections.network

import com.garbetor.collections.textile.events.TextileCollectionProductsEvent
import com.garbetor.collections.textile.views.card.shop.TextileBuyBoxItemData
import com.garbetor.collections.textile.views.card.shop.TextileBuyBoxProductsMap
import com.garbetor.core.pricelogic.PriceCalculator
import com.garbetor.core.pricelogic.model.PriceType
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2
import com.garbetor.home.network.certona.response.ProductsInfo
import com.garbetor.pip.utils.PIPHelperUtils
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Response

class CollectionsProductsWebcallback(
    val storeId: String, val prodctId: String, val isBatchRequest: Boolean, val hashcode: Int
) : THDWebResponseCallback2<ProductsInfo>() {
    /**
     * Both callback paths read and write this same instance. LinkedHashMap keeps products in
     * response order, and entries added earlier stay in it.
     */
    var buyBoxItemMap: MutableMap<String, TextileBuyBoxItemData> = LinkedHashMap()
    override fun onFailure(call: Call<ProductsInfo>?, t: Throwable?) {
        AppLogger.i(
            CollectionsProductsWebcallback::class.simpleName,
            "CollectionsProductsWebcallback onFailure"
        )
        constructProductsCallback(false, buyBoxItemMap, hashcode)
    }

    override fun onResponse(call: Call<ProductsInfo>?, response: Response<ProductsInfo>?) {
        AppLogger.i(
            CollectionsProductsWebcallback::class.simpleName,
            "CollectionsProductsWebcallback onResponse"
        )

        // A null response or a non-2xx status skips parsing and reports failure, so subscribers
        // still get exactly one event.
        if (null == response || !response.isSuccessful) {
            constructProductsCallback(false, buyBoxItemMap, hashcode)
            return
        }

        populateCollectionsProducts(response.body(), storeId, buyBoxItemMap)
        constructProductsCallback(true, buyBoxItemMap, hashcode)
    }

    private fun constructProductsCallback(
        isSuccess: Boolean,
        buyBoxItemMap: MutableMap<String, TextileBuyBoxItemData>, hashcode: Int
    ) {
        // The caller's map is wrapped as it stands, so a failure event carries whatever entries
        // were already in it.
        val buyBoxProductsMap = TextileBuyBoxProductsMap(buyBoxItemMap)
        val detailsEvent =
            TextileCollectionProductsEvent(buyBoxProductsMap, isSuccess, isBatchRequest, prodctId, hashcode)
        EventBus.getDefault().post(detailsEvent)
    }

    companion object {
        /**
         * Fills the map it is given and returns that same map. It can be called without a callback
         * instance. A null productsInfo, products or product list returns the map untouched.
         */
        fun populateCollectionsProducts(
            productsInfo: ProductsInfo?, storeId: String,
            buyBoxItemMap: MutableMap<String, TextileBuyBoxItemData>
        ): MutableMap<String, TextileBuyBoxItemData> {
            if (null == productsInfo) return buyBoxItemMap
            val products = productsInfo.products ?: return buyBoxItemMap
            if (null == products.product) return buyBoxItemMap

            for (cellProduct in products.product!!) {
                val cellSKU = cellProduct.skus.sku
                // A product with no SKU for storeId is skipped entirely, so it gets no price and
                // no entry.
                val cellSKUStore = PIPHelperUtils.getLocalStoreSku(cellSKU?.storeSkus, storeId) ?: continue
                // Prices use the PIP price type for the store SKU's pricing. The third argument is
                // passed as null.
                val calculatedPrice = PriceCalculator.calculatePrice(PriceType.PIP, cellSKUStore.pricing, null)

                val buyBoxItemData =
                    TextileBuyBoxItemData(calculatedPrice, cellSKU?.shipping, cellSKU?.itemId, storeId, cellSKU, cellSKUStore)

                // Data is built even without an itemId but is only stored when one exists. If two
                // products share an itemId, the later one overwrites the earlier.
                if (null != cellSKU && null != cellSKU.itemId) {
                    buyBoxItemMap[cellSKU.itemId!!] = buyBoxItemData
                }
            }
            return buyBoxItemMap
        }
    }
}

/*
 * Starts the asynchronous Retrofit calls for textile collection details, their super SKUs and
 * product info. Each public method builds a parameter map and asks Environment for a full URL
 * under a named service key. It then creates the Retrofit interface and enqueues the call with a
 * callback that receives the caller's hashcode unchanged. The methods share no state, so they can
 * be called in any order.
 */
package com.garbetor.collections.utils

import com.garbetor.Environment
import com.garbetor.collections.network.CollectionsProductsWebcallback
import com.garbetor.collections.network.CollectionsWebInterface
import com.garbetor.collections.textile.network.TextileCollectionsWebCallback
import com.garbetor.collections.textile.network.TextilesSuperSkuWebCallback
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.utils.PIPNetworkUtils

/**
 * This is a utility class for all network requests related to Collections
 */
class CollectionsNetworkUtils {
    companion object {
        fun makeTextileCollectionDetailsRequest(collectionId: String, storeId: String, hashcode: Int){
            // If Environment returns no URL, an empty string is used and the request is still
            // enqueued.
            val completeURL = Environment.getInstance().getCompleteUrl("TextileCollectionDetails", constructTextileCollectionsRequestParams(collectionId, storeId)) ?: ""
            RetrofitFactory.defaultBuilder(CollectionsWebInterface::class.java)
                    .getTextileCollections(completeURL)
                    .enqueue(TextileCollectionsWebCallback(hashcode))
        }

        private fun constructTextileCollectionsRequestParams(collectionId: String, storeId: String): Map<String, String> {
            val paramsMap: HashMap<String, String> = HashMap()
            // An empty store id is sent as an empty value rather than left out, so the "storeid"
            // key is always present.
            paramsMap["storeid"] = if (StringUtils.isEmpty(storeId)) "" else storeId
            paramsMap["collectionid"] = collectionId
            return paramsMap
        }

        fun makeTextileCollectionsSuperSkuRequest(productIdNos: String, hashcode: Int) {
            val completeURL = Environment.getInstance().getCompleteUrl("TextileCollectionSuperSku", constructSuperSkuRequestParams(productIdNos)) ?: ""
            RetrofitFactory.defaultBuilder(CollectionsWebInterface::class.java).getTextileCollectionsSuperSku(completeURL).enqueue(TextilesSuperSkuWebCallback(hashcode))
        }

        private fun constructSuperSkuRequestParams(productIdNos: String): Map<String, String> {
            val paramsMap: HashMap<String, String> = HashMap()
            // productIdNos goes through as one string, so any list of several numbers has to be
            // joined before this call.
            paramsMap["skunos"] = productIdNos
            return paramsMap
        }

        /**
         * Both product info requests share these parameters; "show" lists the response sections
         * the request asks for.
         */
        private fun constructPIPRequestParams(itemId: String, storeId: String): Map<String, String>? {
            val paramsMap: HashMap<String, String>? = HashMap()
            paramsMap?.put("storeId", if (StringUtils.isEmpty(storeId)) "" else storeId)
            paramsMap?.put("itemId", itemId)
            paramsMap?.put("show", "pricing,shipping,media,ratingsReviews,info,storeAvailability,fulfillmentOptions")
            return paramsMap
        }

        /**
         * Tracks one product: the callback gets its productId and false as its flag.
         */
        fun makeProductInfoRequestIndividual(itemId: String, productId: String, storeId: String, hashcode: Int){
            val completeURL = Environment.getInstance().getCompleteUrl("ProductInfoV3", constructPIPRequestParams(itemId, storeId)) ?: ""
            RetrofitFactory.defaultBuilder(CollectionsWebInterface::class.java)
                    .getPIPResponse(completeURL, PIPNetworkUtils.getSensorData())
                    .enqueue(CollectionsProductsWebcallback(storeId, productId, false, hashcode))
        }

        /**
         * Same URL and parameters as the individual request, but the callback gets an empty
         * productId and true as its flag.
         */
        fun makeProductInfoRequestBatch(itemId: String, storeId: String, hashcode: Int) {
            val completeURL = Environment.getInstance().getCompleteUrl("ProductInfoV3", constructPIPRequestParams(itemId, storeId)) ?: ""
            RetrofitFactory.defaultBuilder(CollectionsWebInterface::class.java)
                    .getPIPResponse(completeURL, PIPNetworkUtils.getSensorData())
                    .enqueue(CollectionsProductsWebcallback(storeId, "", true, hashcode))
        }
    }
}

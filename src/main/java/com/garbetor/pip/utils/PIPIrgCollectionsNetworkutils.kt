/*
 * Fetches the IRG service's collection of an item, with maxResults taken from collectionCount, and
 * the items for given ids, as suspending Retrofit calls. Each call builds its full address from a
 * named environment template and passes it by @Url. Errors are not caught here, so a failed
 * request surfaces as an exception in the calling coroutine.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.irgcollections.response.IrgCollectionsResponse
import com.garbetor.product.pip.irg.IRGProduct
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The IRG service's calls of a product's collection: its categories and products (at most
 * collectionCount of them), and the items of products by their ids.
 */
object PIPIrgCollectionsNetworkutils {

    /**
     * Both methods take an already complete address, so the base URL of the Retrofit instance
     * plays no part in where the request goes.
     */
    interface IrgCollectionsWebInterface {

        @GET
        suspend fun getIrgCollections(@Url completeUrl: String): IrgCollectionsResponse?

        @GET
        suspend fun getIrgProducts(@Url completeUrl: String): IRGProduct?
    }

    suspend fun callGetIrgCollections(itemId: String, collectionCount: String): IrgCollectionsResponse? {
        // collectionCount stays a string and goes into the template unchanged as maxResults, so a
        // caller wanting ten results passes "10".
        val completeUrl = Environment.getInstance().getCompleteUrl("IrgCollections", mapOf("itemId" to itemId, "maxResults" to collectionCount))
        // A new service proxy is made for every call; the request suspends until the answer is
        // parsed or an exception is thrown.
        return RetrofitFactory.defaultBuilder(IrgCollectionsWebInterface::class.java).getIrgCollections(completeUrl)
    }

    suspend fun callGetIrgProducts(irgIds: String): IRGProduct? {
        // irgIds is handed to the template exactly as the caller formats it; nothing here splits
        // or checks it.
        val completeUrl = Environment.getInstance().getCompleteUrl("IrgProducts", mapOf("irgIds" to irgIds))
        return RetrofitFactory.defaultBuilder(IrgCollectionsWebInterface::class.java).getIrgProducts(completeUrl)
    }
}

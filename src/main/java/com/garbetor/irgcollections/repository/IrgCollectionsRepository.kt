/*
 * Fetches collection and product data for one item through the network helper, returning whatever
 * the helper returns, null included.
 */
package com.garbetor.irgcollections.repository

import com.garbetor.pip.network.irgcollections.response.IrgCollectionsResponse
import com.garbetor.pip.utils.PIPIrgCollectionsNetworkutils
import com.garbetor.product.pip.irg.IRGProduct
import java.io.IOException

class IrgCollectionsRepository(val itemId: String, val networkUtils: PIPIrgCollectionsNetworkutils) {

    /**
     * Declared to throw IOException coming from the helper; must be called from a coroutine.
     */
    @Throws(IOException::class)
    suspend fun getIrgCollections(collectionCount: String): IrgCollectionsResponse? {
        return networkUtils.callGetIrgCollections(itemId, collectionCount)
    }

    @Throws(IOException::class)
    suspend fun getIrgItems(irgIds: String): IRGProduct? {
        return networkUtils.callGetIrgProducts(irgIds)
    }
}

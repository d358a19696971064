/*
 * Builds the service URL from the item id and the session's latest store id. It calls the service
 * through a Retrofit interface, suspends until the deferred answer arrives, and turns every
 * failure into null.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.dynamicrecs.DynamicRecommendationsWebInterface
import com.garbetor.pip.network.dynamicrecs.response.DynamicRecommendationsResponse
import com.garbetor.user.model.UserSession

/** Asks the visually similar service for the products that look like a product, at the shopper's store. */
object VisuallySimilarNetworkUtils {

    /** The service's answer, or null when it fails or answers with an error. */
    suspend fun callGetVisuallySimilarItems(itemId: String): DynamicRecommendationsResponse? {
        val params = HashMap<String, String>()
        params["itemid"] = itemId
        // The store id key is always sent, even when the session has no store.
        params["storeid"] = UserSession.getInstance().recentUpdatedStoreId ?: ""
        val url = Environment.getInstance().getCompleteUrl("VisuallySimilar", params)
        // Any throwable from building or awaiting the call yields null instead of propagating.
        val response = try {
            RetrofitFactory.defaultBuilder(DynamicRecommendationsWebInterface::class.java).getDynamicRecommendationsAsync(url).await()
        } catch (t: Throwable) {
            null
        }
        // Non-2xx answers give null, and so does a 2xx answer without a body.
        return response?.takeIf { it.isSuccessful }?.body()
    }
}

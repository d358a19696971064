/*
 * Fetches recommendations for one item on a background IO coroutine and hands the response body to
 * a callback. Both functions follow the same path: build an item and store query map, resolve a
 * URL by key through Environment, await the Retrofit call, then switch back to the caller scope's
 * context to run the callback. A missing URL, a thrown error or a non-successful status all end in
 * the callback receiving null.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.dynamicrecs.DynamicRecommendationsWebInterface
import com.garbetor.pip.network.dynamicrecs.response.DynamicRecommendationsResponse
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object DynamicRecommendationsNetworkUtils {

    fun callGetDynamicRecommendations(
        itemId: String,
        coroutineScope: CoroutineScope,
        callback: (DynamicRecommendationsResponse?) -> Unit
    ) {
        // Launching on IO keeps the URL lookup and network wait off the scope's own dispatcher.
        coroutineScope.launch(Dispatchers.IO) {
            val params = HashMap<String, String>()
            params["itemid"] = itemId
            // When no recent store id is set, the store id falls back to an empty value instead of
            // being omitted.
            params["storeid"] = UserSession.getInstance().recentUpdatedStoreId ?: ""
            // A null URL skips the request entirely, so the response stays null and the callback
            // gets null.
            val dynamicRecommendationsResponse = Environment.getInstance().getCompleteUrl("DynamicRecs", params)?.let { url ->
                try {
                    RetrofitFactory.defaultBuilder(DynamicRecommendationsWebInterface::class.java).getDynamicRecommendationsAsync(url).await()
                } catch (e: Throwable) {
                    // The log tag is the simple class name of the scope object, not of this
                    // utility.
                    AppLogger.e(coroutineScope::class.java.simpleName, e.message.toString())
                    null
                }
            }
            // Only a successful response gives up its body; an error status such as 404 yields
            // null, just like a failure.
            val dynamicRecommendations = dynamicRecommendationsResponse.takeIf { res -> res?.isSuccessful == true }?.body()
            // Running the callback in the scope's own context puts it back on that scope's
            // dispatcher instead of the IO thread.
            withContext(coroutineScope.coroutineContext) {
                // The callback is skipped if the scope's job is no longer active.
                if (isActive) {
                    callback(dynamicRecommendations)
                }
            }
        }
    }

    fun callGetDynamicFbr(
        itemId: String,
        coroutineScope: CoroutineScope,
        callback: (DynamicRecommendationsResponse?) -> Unit
    ) {
        coroutineScope.launch(Dispatchers.IO) {
            // The map's values are nullable here, unlike the other function's map.
            val params = HashMap<String, String?>()
            params["itemid"] = itemId
            params["storeid"] = UserSession.getInstance().recentUpdatedStoreId ?: ""
            // This lookup uses a different URL key and passes an extra argument of 2.
            val dynamicFbrDeferred = Environment.getInstance().getCompleteUrl("FeatureBasedRecommendations", params, 2)?.let { url ->
                try {
                    RetrofitFactory.defaultBuilder(DynamicRecommendationsWebInterface::class.java).getDynamicRecommendationsAsync(url).await()
                } catch (e: Throwable) {
                    AppLogger.e(coroutineScope::class.java.simpleName, e.message.toString())
                    null
                }
            }
            val dynamicFbr = dynamicFbrDeferred.takeIf { res -> res?.isSuccessful == true }?.body()
            withContext(coroutineScope.coroutineContext) {
                if (isActive) {
                    callback(dynamicFbr)
                }
            }
        }
    }
}

/*
 * Builds the in-stock recommendations URL for an item and the user's most recent store, sends it
 * through a Retrofit interface and returns the parsed body. Each failure ends in null rather than
 * an exception reaching the caller: a missing URL, a thrown call or an unsuccessful response.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.instockrecs.InstockRecommendationsWebInterface
import com.garbetor.pip.network.instockrecs.response.InstockRecommendationsResponse
import com.garbetor.user.model.UserSession
import java.io.IOException
import kotlin.Throws

object PIPInstockRecsNetworkUtils {

    @Throws(IOException::class)
    suspend fun callGetInstockRecs(itemId: String?): InstockRecommendationsResponse? {
        val extraParams = kotlin.collections.HashMap<String, String?>()
        extraParams["itemid"] = itemId

        val recentUpdatedStoreId = UserSession.getInstance().recentUpdatedStoreId
        // A missing store id is still sent, as an empty value, rather than being left out of the
        // map.
        extraParams["storeid"] = recentUpdatedStoreId ?: ""

        val url = Environment.getInstance().getCompleteUrl("InstockRecs", extraParams)
                ?: return null

        val response = try {
            // Any Throwable from building or running the call becomes a null response, which the
            // check below turns into a null result.
            RetrofitFactory.defaultBuilder(InstockRecommendationsWebInterface::class.java)
                .getInstockRecsAsync(url)
        } catch (t: Throwable) {
            null
        }

        return if (response != null && response.isSuccessful)
            response.body()
        else
            null
    }
}

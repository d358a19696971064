/*
 * Fetches store data on the IO dispatcher, so the blocking execute calls never run on the caller's
 * thread and callers only suspend. Every failure comes back as null: a thrown error, a response
 * without a body, or an empty store list. Callers can't tell these cases apart.
 */
package com.garbetor.core.utils.networking

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.store.models.StoreVO
import com.garbetor.store.network.StoreDetail
import com.garbetor.store.network.StoreFinderWebInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The store lookups that screens make in the background. */
object AbstractActivityNetworkUtils {

    /** The stores' details with their services (`CurbsideHelperUtils`' store list). */
    class StoreInfoResponse(val stores: List<StoreDetail>?)

    private interface StoreInfoWebInterface {
        @GET
        fun getStoreInfo(@Url url: String): Call<StoreInfoResponse>
    }

    /** A store's details by its number, from the store search; null when they can't be had. */
    suspend fun getStoreInfoByStoreId(storeId: String): StoreVO? = withContext(Dispatchers.IO) {
        try {
            val url = Environment.getInstance().getCompleteUrl("SearchByAddress", mapOf("storeid" to storeId))
            // firstOrNull returns null for an empty or missing store list; with several matches,
            // the first is taken.
            RetrofitFactory.defaultBuilder(StoreFinderWebInterface::class.java).getStoreDetailsByStoreId(url)
                .execute().body()?.stores?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    /** The stores' details with their services; null when they can't be had. */
    suspend fun makeStoreInfoRequest(): StoreInfoResponse? = withContext(Dispatchers.IO) {
        try {
            // The address is read from Environment on each call, with no parameters.
            RetrofitFactory.defaultBuilder(StoreInfoWebInterface::class.java)
                .getStoreInfo(Environment.getInstance().getCompleteUrl("CurbsideStoreInfo", null)).execute().body()
        } catch (e: Exception) {
            null
        }
    }
}

/*
 * Declares a GET with no result type. The caller passes a complete address through @Url, and the
 * suspend call hands nothing back.
 */
package com.garbetor.pip.network.monetization

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The ad server's beacons of a sponsored product: the address that its answer gave for a view or a
 * click is called as it is; only whether the call throws is seen.
 */
interface PromoteIQWebInterface {
    @GET
    suspend fun sendPromoteIQAnalytics(@Url verifiedUrl: String)
}

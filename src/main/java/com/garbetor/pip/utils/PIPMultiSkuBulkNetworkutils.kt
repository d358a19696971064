/*
 * Reads the products of a multi-SKU promotion and posts quantity changes for cart lines through
 * suspending Retrofit calls. Both calls build their address from a named environment template and
 * send the sensor-data headers from PIPNetworkUtils.getSensorData. Every failure comes back to the
 * caller as null: a missing address, a failed request or an answer that cannot be read. Callers
 * therefore cannot tell these cases apart.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.data.msb.CartRequestData
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkData
import com.garbetor.product.cart.network.response.AddToCartResponse
import com.garbetor.user.model.UserSession
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The multi-SKU bulk service's calls: the products of a promotion (by item ids and their store
 * SKUs) at the shopper's store with the quantities of the shopper's cart, and the change of cart
 * lines' quantities. Both carry the device's sensor data, which the cart is kept by; null when the
 * call fails.
 */
object PIPMultiSkuBulkNetworkutils {

    /**
     * The GET carries its parameters in the address. The POST carries the cart change as a request
     * body, and both attach the header map on every call.
     */
    interface MultiSkuBulkWebInterface {

        @GET
        suspend fun getMultiSkuBulkProducts(@Url completeUrl: String, @HeaderMap headers: Map<String, String>): MultiSkuBulkData?

        @POST
        suspend fun updateCart(@Url completeUrl: String, @Body body: CartRequestData, @HeaderMap headers: Map<String, String>): AddToCartResponse?
    }

    suspend fun callGetMultiSkuBulkProducts(itemIds: String, storeSkus: String?): MultiSkuBulkData? {
        // A null storeSkus value, or a session with no recent store, becomes an empty value
        // instead of dropping the key. The template therefore always gets itemIds, storeSkus and
        // storeId.
        val params = mapOf("itemIds" to itemIds, "storeSkus" to (storeSkus ?: ""),
                "storeId" to (UserSession.getInstance().recentUpdatedStoreId ?: ""))
        // When the environment has no address for this template, the method returns null before
        // any request is made.
        val completeUrl = Environment.getInstance().getCompleteUrl("MultiSkuBulkProducts", params) ?: return null
        return try {
            RetrofitFactory.defaultBuilder(MultiSkuBulkWebInterface::class.java)
                    .getMultiSkuBulkProducts(completeUrl, PIPNetworkUtils.getSensorData())
        } catch (e: Exception) {
            // Any exception thrown by the request or by reading its answer gives null, the same
            // result as a missing address.
            null
        }
    }

    suspend fun updateCart(cartRequestData: CartRequestData): AddToCartResponse? {
        // No query parameters are given, so everything the service needs travels in
        // cartRequestData.
        val completeUrl = Environment.getInstance().getCompleteUrl("MultiSkuBulkUpdateCart", null) ?: return null
        return try {
            RetrofitFactory.defaultBuilder(MultiSkuBulkWebInterface::class.java)
                    .updateCart(completeUrl, cartRequestData, PIPNetworkUtils.getSensorData())
        } catch (e: Exception) {
            // As above, any exception becomes null, so a caller checking only for null treats
            // every failure the same way.
            null
        }
    }
}

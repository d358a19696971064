/*
 * Suspending Retrofit call to a full address; an error status comes back as an unsuccessful
 * Response, while network failures throw.
 */
package com.garbetor.pip.network

import com.garbetor.product.cart.network.response.AddToCartResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The cart's lines, which the product page's multi-SKU promotion tracker shows.
 */
interface CartItemsWebInterface {

    @GET
    suspend fun getCartItems(@Url url: String): Response<AddToCartResponse>
}

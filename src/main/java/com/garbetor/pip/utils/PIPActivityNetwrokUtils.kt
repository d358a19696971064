/*
 * Resolves the cart-items URL and performs the request as a suspend call, returning the body only
 * for a successful response.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.CartItemsWebInterface
import com.garbetor.product.cart.network.response.AddToCartResponse

object PIPActivityNetwrokUtils{

    suspend fun makeCartItemsRequest(): AddToCartResponse? {
        val url = Environment.getInstance().getCompleteUrl("GetCartItems", null) ?: return null

        // Null comes back when no URL is configured, when the status is not successful, or when
        // anything is thrown.
        return try {
             val response = RetrofitFactory.defaultBuilder(CartItemsWebInterface::class.java).getCartItems(url)
             if(response?.isSuccessful == true) response.body() else null
         } catch (e : Throwable) {
             null
         }
    }
}

/*
 * Declares the Retrofit GET calls that fetch the shopping list's product details as ProductsInfo
 * from an address built by the caller.
 */
package com.garbetor.shoppinglist.network;

import com.garbetor.home.network.certona.response.ProductsInfo;

import retrofit2.Call;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/** The product information service of the shopping list: the products of item ids at a store, at a full address. */
public interface ShoppingListWebInterface {

    @GET
    Call<ProductsInfo> getShoppingListProductsResponse(@Url String url);

    /** The same, with the bot manager's sensor headers. */
    @GET
    Call<ProductsInfo> getShoppingListProductsResponse(@Url String url, @HeaderMap Map<String, String> headers);
}

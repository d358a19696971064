package com.garbetor.shoppinglist.network;

import com.garbetor.home.network.certona.response.ProductsInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The product information service of the shopping list: the products of item ids at a store, at a full address. */
public interface ShoppingListWebInterface {

    @GET
    Call<ProductsInfo> getShoppingListProductsResponse(@Url String url);
}

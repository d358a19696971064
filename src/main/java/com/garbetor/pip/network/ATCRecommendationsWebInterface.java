/*
 * Retrofit service in which @Url takes the whole address on each call; the returned Call runs only
 * when it is executed or enqueued.
 */
package com.garbetor.pip.network;

import com.garbetor.pip.data.Product;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The products to recommend after an item went in the cart, at a full address. */
public interface ATCRecommendationsWebInterface {

    @GET
    Call<List<Product>> getRecommendations(@Url String url);
}

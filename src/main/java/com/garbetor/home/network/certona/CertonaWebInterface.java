/*
 * Declares the Retrofit calls of the recommendation service. Each takes its whole address through
 * @Url, which replaces the base address Retrofit is built with when absolute. Each returns a Call
 * that the caller must execute or enqueue.
 */
package com.garbetor.home.network.certona;

import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationBody;
import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationResponse;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The recommendation service: a scheme's products for a customer, and the data collection call
 * that reports what was shown.
 */
public interface CertonaWebInterface {

    /**
     * Sends the body as the request's content and reads the answer into a
     * ProductRecommendationResponse.
     */
    @POST
    Call<ProductRecommendationResponse> getCertonaProductsReponse(@Body ProductRecommendationBody body, @Url String url);

    /** The best sellers of a store (the address carries the scheme and store). */
    @GET
    Call<ProductRecommendationResponse> getTopSellers(@Url String url);

    /**
     * The answer stays a raw OkHttp ResponseBody and is not read into a model.
     */
    @GET
    Call<ResponseBody> getDataCollection(@Url String url);
}

/*
 * Retrofit service whose calls all take a full address; three of them also send a map of extra
 * headers. Nothing is requested until a returned Call is executed or enqueued.
 */
package com.garbetor.pip.network;

import com.google.gson.JsonObject;
import com.garbetor.product.network.response.pip.PIPResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Url;

/** The product information service of the product page: a product at the stores asked about, at a full address. */
public interface PIPWebInterface {

    /**
     * Each map entry goes out as one request header, and the same map shape serves the super-SKU
     * and badge calls.
     */
    @GET
    Call<PIPResponse> getProductInfo(@Url String url, @HeaderMap Map<String, String> headers);

    /** The variants of the super SKU of a product. */
    @GET
    Call<com.garbetor.product.pip.ssku.network.response.Metadata> getSuperSku(@Url String url, @HeaderMap Map<String, String> headers);
    /** A product's badge at a store. */
    @GET
    Call<com.garbetor.product.network.response.pip.Badges> getPIPBadge(@Url String url, @HeaderMap Map<String, String> headers);
    /** The product services that answer a JSON object: a product's delivery estimate, an appliance's availability, a protection plan. */
    @GET
    Call<JsonObject> getProductService(@Url String url);
}

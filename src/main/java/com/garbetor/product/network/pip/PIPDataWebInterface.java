/*
 * Retrofit 1 turns each annotated method into an asynchronous GET; the query map becomes the URL's
 * query string and the result arrives in the callback. Each lookup has a direct path and a /proxy
 * path that take the same parameters, so the caller picks the route by choosing the method.
 */
package com.garbetor.product.network.pip;

import com.garbetor.product.pip.aislebin.PIPAisleBin;
import com.garbetor.product.pip.model.PIPProductVO;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * The product information service: a product's information at a store, and the aisle and bay of
 * store SKUs; directly or through the API proxy.
 */
public interface PIPDataWebInterface {

    /** The service's path under the services' address (RestAdapterFactory resolves it). */
    String BASE_URL = "/products";

    @GET("/v1/info")
    void getPIPResponse(@QueryMap Map<String, String> params, Callback<PIPProductVO> callback);

    /**
     * Takes the same request and gives the same answer as getPIPResponse, under the proxy path.
     */
    @GET("/proxy/v1/info")
    void getPIPResponseExternal(@QueryMap Map<String, String> params, Callback<PIPProductVO> callback);

    /**
     * The result goes to a PIPAisleBin callback such as PIPAisleBayWebCallback.
     */
    @GET("/v3/aislebay")
    void getAisleBayResponseForV3(@QueryMap Map<String, String> params, Callback<PIPAisleBin> callback);

    @GET("/proxy/v3/aislebay")
    void getAisleBayResponseExternalForV3(@QueryMap Map<String, String> params, Callback<PIPAisleBin> callback);

    /** The same by Retrofit 2, at the full address of the service "ProductLocation". */
    @retrofit2.http.GET
    retrofit2.Call<PIPAisleBin> getAisleBayResponseForV3(@retrofit2.http.Url String url);
}

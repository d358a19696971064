/*
 * getStoreDetailsByStoreId is overloaded: a Retrofit 1 void method with a query and a callback,
 * and a Retrofit 2 Call taking a full URL. StoreFinderWebCallback implements both callback types,
 * so one instance fits either.
 */
package com.garbetor.store.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The store search service, by coordinates or by address; both take the full address that
 * Environment builds.
 */
public interface StoreFinderWebInterface {

    /** The store details service's path under the services' address (RestAdapterFactory resolves it). */
    String BASE_URL = "/stores/v1";

    /** The details of one store, by its id. */
    @retrofit.http.GET("/details")
    void getStoreDetailsByStoreId(@retrofit.http.Query("storeId") String storeId, retrofit.Callback<StoreSearchResponse> callback);

    /** The details of one store, by the full address of a store search for its id. */
    @GET
    Call<StoreSearchResponse> getStoreDetailsByStoreId(@Url String url);

    /**
     * Searches by coordinates and by address differ only in the URL the caller builds; the
     * interface adds no parameters of its own.
     */
    @GET
    Call<StoreSearchResponse> getNearbyStoreListWithCoordinates(@Url String url);

    @GET
    Call<StoreSearchResponse> getNearbyStoreListWithAddress(@Url String url);
}

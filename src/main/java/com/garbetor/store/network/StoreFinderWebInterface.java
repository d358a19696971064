package com.garbetor.store.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The store search service, by coordinates or by address; both take the full address that
 * Environment builds.
 */
public interface StoreFinderWebInterface {

    @GET
    Call<StoreSearchResponse> getNearbyStoreListWithCoordinates(@Url String url);

    @GET
    Call<StoreSearchResponse> getNearbyStoreListWithAddress(@Url String url);
}

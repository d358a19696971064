package com.garbetor.store.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The in-store map service: whether a store's kiosk has a dynamic map.
 */
public interface InStoreMapWebInterface {

    @GET
    Call<ResponseBody> getInStoreMapKioskInfo(@Url String url);
}

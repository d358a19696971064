/*
 * Three Retrofit POST calls, each at a full address given per call; the configured converter turns
 * the string map into the request body. Each Call does nothing until it is executed or enqueued.
 */
package com.garbetor.pip.network;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The back-in-stock mails of a product: opt an email address in for a product, create the user the
 * mails go to, and watch a product for that user; each at a full address, with a JSON body.
 */
public interface NotifyWebInterface {

    @POST
    Call<JsonObject> optIn(@Url String url, @Body Map<String, String> request);

    @POST
    Call<CreateUserResponse> createUser(@Url String url, @Body Map<String, String> request);

    @POST
    Call<JsonObject> createWatcher(@Url String url, @Body Map<String, String> request);
}

/*
 * Retrofit GET at a full address that answers with a raw JsonObject, which callers read field by
 * field.
 */
package com.garbetor.pip.network;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** Where a postal code is: its city and state, and whether products ship there ({"zipCode", "city", "state", "excludedState"}). */
public interface ZipAddressWebInterface {

    @GET
    Call<JsonObject> getZipAddress(@Url String url);
}

/*
 * Retrofit interface whose calls return the raw ResponseBody, so callers read and parse each
 * answer themselves. The whole address, including any query, comes from the caller.
 */
package com.garbetor.user.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** The account services that take their whole address from the caller. */
public interface NewMamlWebInterface {

    @POST
    Call<ResponseBody> forgotPassword(@Url String url);

    @GET
    Call<ResponseBody> userStatus(@Url String url);

    @POST
    Call<ResponseBody> sendSetPasswordEmail(@Url String url);
}

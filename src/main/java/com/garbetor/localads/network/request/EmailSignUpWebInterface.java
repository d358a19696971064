/*
 * Retrofit interface for the sign-up POST. The full URL comes with each call, the token goes in
 * the Authorization header, and the response is read as a string.
 */
package com.garbetor.localads.network.request;

import com.garbetor.core.utils.networking.retrofit2.converters.annotations.ScalarConverter;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface EmailSignUpWebInterface {
    @ScalarConverter
    @POST
    Call<String> doEmailSubscription(@Url String url, @Header("Authorization") String accessToken);
}

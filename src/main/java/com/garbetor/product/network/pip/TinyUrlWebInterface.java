/*
 * Declares the short-URL request: a GET to /v3/shorten whose query parameters come from a map
 * keyed by the constants below, with the result passed to a TinyUrlWebCallback.
 */
package com.garbetor.product.network.pip;

import com.garbetor.Environment;

import java.util.Map;

import retrofit.http.GET;
import retrofit.http.QueryMap;

public interface TinyUrlWebInterface {

    public static final String KEY_LONG_URL = "longUrl";
    public static final String KEY_LOGIN = "login";
    public static final String KEY_API_KEY = "apiKey";
    public static final String KEY_FORMAT = "format";
    /**
     * Read once, when the interface is first initialised.
     */
    public static final String BASE_URL = Environment.getInstance().getBaseURL("BitLy ");

    @GET("/v3/shorten")
  void getTinyURL(@QueryMap Map<String, String> params, TinyUrlWebCallback callback);
}

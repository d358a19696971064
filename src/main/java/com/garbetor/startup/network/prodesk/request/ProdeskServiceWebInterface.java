/*
 * Retrofit 1 interface whose one call fetches the Prodesk service's root path; BASE_URL is
 * resolved once, when the interface is first initialized.
 */
package com.garbetor.startup.network.prodesk.request;

import com.garbetor.Environment;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;

/**
 * The Prodesk service (an XML service of the older Retrofit 1 kind).
 */
public interface ProdeskServiceWebInterface {

    String BASE_URL = Environment.getInstance().getCompleteUrl("Prodesk", null);

    @GET("/")
    void getProdeskServiceResponse(Callback<Response> callback);
}

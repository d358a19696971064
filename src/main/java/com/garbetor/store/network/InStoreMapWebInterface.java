/*
 * Mixes the Retrofit 2 style, a Call for a full URL, with Retrofit 1 void methods that take a
 * callback, so each group needs its own adapter to be built.
 */
package com.garbetor.store.network;

import com.garbetor.Environment;
import com.garbetor.store.models.GetTHDStoreKioskMap;

import okhttp3.ResponseBody;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The in-store map service: whether a store's kiosk has a dynamic map, whether it has an HTML5 or
 * an older image map, and its floor plan.
 */
public interface InStoreMapWebInterface {

    /** The in-store map service's path under the services' address (RestAdapterFactory resolves it). */
    String BASE_URL = "/instoremaps";
    /** Where the HTML5 map pages are, with a trailing slash. */
    String INSTOREMAP_BASE_URL = Environment.getInstance().getBaseURL("InStoreMaps");

    /**
     * The caller supplies the whole URL; the ResponseBody shape matches
     * InStoreKioskInfoWebCallback.
     */
    @GET
    Call<ResponseBody> getInStoreMapKioskInfo(@Url String url);

    /**
     * Answered through a raw Response, so only the status and headers reach the callback, with no
     * parsed body.
     */
    @retrofit.http.GET("/THDMobileStoreMap.html")
    void getInStoreMapAvailability(@Query("store") String storeId, retrofit.Callback<retrofit.client.Response> callback);

    /**
     * The store id is put into the file name: store id 0123 asks for /Map_0123.png. A
     * ResponseCallback such as InStoreOldMapCallback fits this signature.
     */
    @retrofit.http.GET("/Map_{storeId}.png")
    void getInStoreMapImage(@Path("storeId") String storeId, retrofit.Callback<retrofit.client.Response> callback);

    /**
     * The XML body is read into GetTHDStoreKioskMap, and a failed parse goes to the callback's
     * failure method.
     */
    @retrofit.http.GET("/kioskmap")
    void getInStoreMapCompleteInfo(@Query("storeId") String storeId, retrofit.Callback<GetTHDStoreKioskMap> callback);
}

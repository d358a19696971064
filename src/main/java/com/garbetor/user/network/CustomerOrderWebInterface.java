/*
 * Retrofit interface whose methods each take their whole address through @Url, so callers build
 * the URL per call. The history, details and receipt calls send the session token in the
 * Authorization header, and the history call also sends a sensor-data header. Each method returns
 * an unstarted Call. Callers run it themselves, for example with enqueue and one of the callbacks
 * that turn results into bus events. The receipt details call is a POST whose request wrapper
 * travels as the JSON body.
 */
package com.garbetor.user.network;

import com.garbetor.core.views.cards.reorder.response.ReorderProductsResponse;
import com.garbetor.user.network.response.order.EreceiptDetailRequestWrapper;
import com.garbetor.user.network.response.order.EreceiptDetails;
import com.garbetor.user.network.response.order.EreceiptSummaryResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;
import com.garbetor.user.network.request.tracking.ShipmentTrackingDetail;
import com.garbetor.user.network.response.order.OrderDetailsResponse;
import com.garbetor.user.network.response.order.OrderHistoryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/** The customer order services (orders, receipts, tracking), each at a full address; the signed-in ones take the session's token. */
public interface CustomerOrderWebInterface {

    /**
     * This call has no Authorization header, so tracking is fetched without the session token.
     */
    @GET
    Call<ShipmentTrackingDetail> getTrackingDetails(@Url String url);

    /** The signed-in customer's orders of a date range. */
    @GET
    Call<OrderHistoryResponse> getOrderHistory(@Url String url, @Header("Authorization") String token, @Header("X-Sensor-Data") String sensorData);

    /** One of the signed-in customer's orders. */
    @GET
    Call<OrderDetailsResponse> getAuthUserOrderDetails(@Header("Authorization") String token, @Url String url);

    /** The signed-in customer's in-store purchases. */
    @GET
    Call<EreceiptSummaryResponse> getEreceiptSummary(@Url String url, @Header("Authorization") String token);

    /** One of the signed-in customer's in-store purchases with its store and lines. */
    @POST
    Call<EreceiptDetails> getEreceiptDetails(@Body EreceiptDetailRequestWrapper request, @Url String url, @Header("Authorization") String token);

    /** The products that the marketing cloud's visitor bought before (home's reorder card). */
    @GET
    Call<ReorderProductsResponse> getReorderProducts(@Url String url);
}

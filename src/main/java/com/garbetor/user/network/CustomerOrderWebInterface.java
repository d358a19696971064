package com.garbetor.user.network;

import com.garbetor.user.network.request.tracking.ShipmentTrackingDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The customer order services (orders, receipts, tracking), each at a full address. */
public interface CustomerOrderWebInterface {

    @GET
    Call<ShipmentTrackingDetail> getTrackingDetails(@Url String url);
}

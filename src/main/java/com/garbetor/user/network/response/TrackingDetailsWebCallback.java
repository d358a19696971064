/*
 * Turns Retrofit's two outcomes into one TrackingDetailsEvent on the default EventBus, so
 * subscribers rather than the caller handle the tracking answer.
 */
package com.garbetor.user.network.response;

import com.garbetor.user.network.request.tracking.ShipmentTrackingDetail;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts a TrackingDetailsEvent when the tracking service answers or fails. */
public class TrackingDetailsWebCallback implements Callback<ShipmentTrackingDetail> {

    @Override
    public void onResponse(Call<ShipmentTrackingDetail> call, Response<ShipmentTrackingDetail> response) {
        // A non-2xx status gives null, and so does a successful answer with no body, so both read
        // as failure.
        EventBus.getDefault().post(new TrackingDetailsEvent(response.isSuccessful() ? response.body() : null));
    }

    @Override
    public void onFailure(Call<ShipmentTrackingDetail> call, Throwable t) {
        // The Throwable is not passed on, so subscribers cannot tell a network error from an error
        // status.
        EventBus.getDefault().post(new TrackingDetailsEvent(null));
    }
}

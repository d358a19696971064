/*
 * Handles the Retrofit reply for a BODFS availability check and turns each outcome into a
 * BODFSCheckAvailabilityResponseEvent posted on the default EventBus. Each event also carries the
 * layout flag and hashcode given to the constructor. A network failure posts a null delivery
 * store. A successful reply posts the body's DeliveryStore. An error reply posts a new
 * DeliveryStore holding only the ErrorResponse parsed from the error body.
 */
package com.garbetor.product.network.pip;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garbetor.core.events.BODFSCheckAvailabilityResponseEvent;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.product.network.response.pip.BODFSCheckAvailabilityResponse;
import com.garbetor.product.network.response.pip.DeliveryStore;
import com.garbetor.product.network.response.pip.ErrorResponse;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class, which is for handling the BODFSCheckAvailability web-response,
 * extends THDWebResponseCallback2 class override the onResponse, onFailure
 * methods and posts the BODFSCheckAvailability Response Event.
 */

public class BODFSCheckAvailabilityWebCallback extends THDWebResponseCallback2<BODFSCheckAvailabilityResponse> {

    /**
     * Stored only to be copied into every posted event, so subscribers can match the event to the
     * request that produced it.
     */
    private boolean isFromSTHLayout;
    private static final String TAG = "BODFSCheckAvailabilityWebCallback";
    private int hashcode;

    public BODFSCheckAvailabilityWebCallback(boolean isFromSTHLayout, int hashcode) {
        this.isFromSTHLayout = isFromSTHLayout;
        this.hashcode = hashcode;
    }

    @Override
    public void onFailure(Call<BODFSCheckAvailabilityResponse> call, Throwable t) {
        AppLogger.i(this.getClass().getSimpleName(), TAG + t.getMessage());
        // The null delivery store is how subscribers tell a transport failure apart from a
        // server-side error, which always arrives with a non-null store.
        BODFSCheckAvailabilityResponseEvent mBodfsCheckAvailabilityEvent = new BODFSCheckAvailabilityResponseEvent(null, isFromSTHLayout, hashcode);
        EventBus.getDefault().post(mBodfsCheckAvailabilityEvent);
    }

    public static final String ERRORCODE_BADZIP = "ERR_DELIVER_FROM_STORE_NO_STORES_OR_BAD_ZIP_CODE";

    @Override
    public void onResponse(Call<BODFSCheckAvailabilityResponse> call, Response<BODFSCheckAvailabilityResponse> response) {
        AppLogger.i(this.getClass().getSimpleName(), TAG + " Parsed Successfully");

        if (response.isSuccessful() && response.body() != null) {
            // Lets the base callback process the good response before the event is posted.
            super.onResponse(call, response);
            BODFSCheckAvailabilityResponseEvent mBodfsCheckAvailabilityEvent = new BODFSCheckAvailabilityResponseEvent(response.body().getDeliveryStore(), isFromSTHLayout, hashcode);
            EventBus.getDefault().post(mBodfsCheckAvailabilityEvent);
        } else if (!response.isSuccessful() && response.errorBody() != null) {
            DeliveryStore deliveryStore = new DeliveryStore();
            ErrorResponse errorResponse = new ErrorResponse();
            try {
                // The error body is expected to be a JSON object with a nested "errorResponse"
                // object, which Gson maps onto ErrorResponse. string() consumes the error body, so
                // it can be read only once here.
                JSONObject bodObject = new JSONObject(response.errorBody().string());
                Gson gson = new Gson();
                errorResponse = gson.fromJson(bodObject.getJSONObject("errorResponse").toString(), ErrorResponse.class);

                // For the bad-zip error code (case-insensitive), the base-class error handling is
                // skipped, but an event is still posted below. Any other code, including an empty
                // one, goes to super.onResponse.
                if (!TextUtils.isEmpty(errorResponse.getErrorCode()) && errorResponse.getErrorCode().equalsIgnoreCase(ERRORCODE_BADZIP)) {
                    // Ignore this 'bad zip code' error.
                } else {
                    super.onResponse(call, response);
                }
            } catch (Exception e) {
                // If reading or parsing fails, super.onResponse is never called. errorResponse
                // keeps its empty default unless Gson already replaced it, so the event is still
                // posted with whatever was obtained.
                AppLogger.e(TAG, e.getMessage());
            }
            deliveryStore.setErrorResponse(errorResponse);

            BODFSCheckAvailabilityResponseEvent bodfsCheckAvailabilityEvent = new BODFSCheckAvailabilityResponseEvent(deliveryStore, isFromSTHLayout, hashcode);
            EventBus.getDefault().post(bodfsCheckAvailabilityEvent);
        }
    }
}

/*
 * Fetches a user's recently viewed products over Retrofit and delivers them on EventBus's default
 * bus as a UdsReceivedEvent. Each event carries the caller's hashcode so every screen can pick its
 * own answer. makeUdsCall returns at once because the call is enqueued. Every outcome posts
 * exactly one event, and a failure carries null items.
 */
package com.garbetor.home.network.uds;

import com.garbetor.Environment;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.home.events.UdsReceivedEvent;
import com.garbetor.home.network.uds.response.UdsResponse;

import java.util.Collections;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The user data service: a user's (customer account, or a guest device's hashed id) recently
 * viewed products, posted to the screen of the given hash code.
 */
public final class UdsNetworkUtils {

    interface UdsWebInterface {
        @GET
        Call<UdsResponse> getUds(@Url String url);
    }

    private UdsNetworkUtils() {
    }

    public static void makeUdsCall(final int hashcode, String userId) {
        // Environment fills the address template named Uds with the userId.
        String url = Environment.getInstance().getCompleteUrl("Uds", Collections.singletonMap("userId", userId));
        RetrofitFactory.defaultBuilder(UdsWebInterface.class).getUds(url).enqueue(new Callback<UdsResponse>() {
            @Override
            public void onResponse(Call<UdsResponse> call, Response<UdsResponse> response) {
                UdsResponse body = response.body();
                // Retrofit gives a null body for a non-success status, so that case posts null
                // just as a failure does.
                EventBus.getDefault().post(new UdsReceivedEvent(hashcode, body == null ? null : body.getRvs()));
            }

            @Override
            public void onFailure(Call<UdsResponse> call, Throwable t) {
                EventBus.getDefault().post(new UdsReceivedEvent(hashcode, null));
            }
        });
    }
}

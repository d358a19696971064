package com.garbetor.core.utils.networking.retrofit2;

import com.garbetor.core.utils.logging.l;

import retrofit2.Call;
import retrofit2.Callback;

/** A Retrofit 2 callback of the app's web services; a failure without a handler of its own is logged. */
public abstract class THDWebResponseCallback2<T> implements Callback<T> {

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        l.e("THDWebResponseCallback2", "request failed: " + t.getMessage());
    }
}

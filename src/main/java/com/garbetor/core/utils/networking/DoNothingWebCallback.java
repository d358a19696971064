/*
 * Takes a Retrofit 2 call's answer or failure and drops both, for enqueued calls whose result no
 * one reads.
 */
package com.garbetor.core.utils.networking;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback for calls whose answer nobody reads (reports).
 */
public class DoNothingWebCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
    }
}

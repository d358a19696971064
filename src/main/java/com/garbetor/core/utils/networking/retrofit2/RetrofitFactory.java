package com.garbetor.core.utils.networking.retrofit2;

import com.garbetor.Environment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit 2 service interfaces for the app's web services: JSON bodies through Gson,
 * answers delivered on the main thread.
 */
public final class RetrofitFactory {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private RetrofitFactory() {
    }

    /** A service whose calls take full addresses (@Url) under the base address. */
    public static <T> T defaultBuilder(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(Environment.getInstance().getBaseURL() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}

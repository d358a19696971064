/*
 * Builds Retrofit 2 services and instances on one shared OkHttpClient with 30-second connect and
 * read timeouts. defaultBuilder makes a fresh Retrofit per call on Environment's base address of
 * that moment. It adds the coroutine adapter, plain text for methods marked ScalarConverter, Gson
 * for the rest, and callbacks posted to the main looper. customBuilder does the same for other
 * addresses with the caller's client and converter. retrofitInstance gives a Gson-only instance.
 */
package com.garbetor.core.utils.networking.retrofit2;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import android.os.Handler;
import android.os.Looper;

import com.garbetor.Environment;

import com.garbetor.core.utils.networking.retrofit2.converters.annotations.ScalarConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Makes Retrofit 2 service interfaces for the app's web services: JSON bodies through Gson, the
 * answers of methods marked {@link ScalarConverter} as plain text, delivered on the main thread.
 */
public final class RetrofitFactory {

    /**
     * Every service built here uses this client, and getCustomHttpClient returns it as is, so all
     * of them share its connection pool and timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** Runs the callbacks on the main thread, whichever platform Retrofit takes this one for. */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * MAIN_THREAD makes a new Handler per command, each posting to the main looper.
     */
    private static final Converter.Factory SCALARS_WHEN_MARKED = new Converter.Factory() {
        private final Converter.Factory scalars = ScalarsConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof ScalarConverter) {
                    // The scalars factory handles String, primitives and their boxes; for any
                    // other type it returns null, and so does this.
                    return scalars.responseBodyConverter(type, annotations, retrofit);
                }
            }
            // Null tells Retrofit to try the next factory, which here is Gson.
            return null;
        }
    };

    private RetrofitFactory() {
    }

    /** A service whose calls take full addresses (@Url) under the base address. */
    public static <T> T defaultBuilder(Class<T> service) {
        // Retrofit needs a base address ending in "/", hence the appended slash. The coroutine
        // adapter lets service methods return Deferred. The scalars factory must stay before Gson,
        // because Gson accepts every type and a factory after it is never asked.
        return new Retrofit.Builder()
                .baseUrl(Environment.getInstance().getBaseURL() + "/")
                .client(client)
                .callbackExecutor(MAIN_THREAD)
                .addCallAdapterFactory(CoroutineCallAdapterFactory.create())
                .addConverterFactory(SCALARS_WHEN_MARKED)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    /** The app's Retrofit on the services' address, for services made from it (calls run where they are made). */
    public static Retrofit retrofitInstance() {
        return new Retrofit.Builder()
                .baseUrl(Environment.getInstance().getBaseURL() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** An HTTP client for services outside the app's own, with the app's timeouts. */
    public static OkHttpClient getCustomHttpClient() {
        // Returns the same shared instance, not a copy, so its 30-second timeouts apply.
        return client;
    }

    /** A service on another base address, through the given client and converter, delivered on the main thread. */
    public static <T> T customBuilder(Class<T> service, String baseUrl, OkHttpClient httpClient, Converter.Factory converter) {
        // baseUrl must end in "/", as Retrofit requires; only the given converter is added.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .callbackExecutor(MAIN_THREAD)
                .addConverterFactory(converter)
                .build()
                .create(service);
    }
}

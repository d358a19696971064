/*
 * Returns each RetrofitError unchanged, so Retrofit raises the original error with no mapping or
 * wrapping, whatever its kind or status.
 */
package com.garbetor.core.utils.networking;

import com.meldelio.Meldelio;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;

/**
 * Global error handling
 * 
 */
public class THDWebRequestErrorHandler implements ErrorHandler {
    private static final String TAG = "THDWebRequestErrorHandler";

    @Override
    public Throwable handleError(RetrofitError cause) {
        Meldelio.evaluateEvent(this, "handleError", new Object[] { cause });
        return cause;
    }
}

/*
 * Implements Retrofit's profiler with no per-call state. afterCall joins the base URL and relative
 * path into the full URL and passes it to l.d with the elapsed milliseconds; the status code goes
 * unused.
 */
package com.garbetor.core.utils.networking;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.logging.l;

import retrofit.Profiler;

/**
 * Profiler - logs request url and elapsed time
 * 
 */
public class THDWebRequestProfiler<T> implements Profiler<T> {
    private static final String TAG = "THDWebRequestProfiler";

    @Override
    public T beforeCall() {
        Meldelio.evaluateEvent(this, "beforeCall", null);
        // Nothing is measured here; Retrofit hands this null back as beforeCallData in afterCall.
        return null;
    }

    @Override
    public void afterCall(RequestInformation requestInfo, long elapsedTime, int statusCode, T beforeCallData) {
        Meldelio.evaluateEvent(this, "afterCall", new Object[] { requestInfo, elapsedTime, statusCode, beforeCallData });
        l.d(TAG, "url = " + requestInfo.getBaseUrl() + requestInfo.getRelativePath());
        l.d(TAG, "elapsedTime millis = " + elapsedTime);
    }
}

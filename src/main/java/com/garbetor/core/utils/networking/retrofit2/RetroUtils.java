/*
 * Turns a Retrofit 2 error body into a typed object, using a new Gson each call. Reading consumes
 * the body, so one body can be parsed once. A read error, a JSON error or an empty body gives
 * null.
 */
package com.garbetor.core.utils.networking.retrofit2;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

/** Utilities of the Retrofit 2 web services. */
public final class RetroUtils {

    private RetroUtils() {
    }

    /** The error answer read as the given type; null when there is none or it can't be read. */
    public static <T> T parseError(Class<T> type, ResponseBody errorBody) {
        try {
            return errorBody == null ? null : new Gson().fromJson(errorBody.string(), type);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Stand-in for Google Play services' Smart Lock credentials API (play-services-auth, not served by a
 * public registry), a sign-in service: a plain one that keeps no credentials, so a request finds
 * none and a save is declined, and the app goes on without them.
 */
package com.google.android.gms.common.api;

/** A result that is known at once: the callback hears it when it is set. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        // Runs on the caller's thread; Play services posts it to the main thread.
        callback.onResult(result);
    }
}

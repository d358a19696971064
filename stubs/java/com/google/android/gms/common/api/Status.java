/*
 * Stand-in for Google Play services' Smart Lock credentials API (play-services-auth, not served by a
 * public registry), a sign-in service: a plain one that keeps no credentials, so a request finds
 * none and a save is declined, and the app goes on without them.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.IntentSender;

public class Status implements Result {
    public static final int SUCCESS = 0;
    public static final int CANCELED = 16;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        // Only code 0 succeeds here; Play services also counts negative codes, such as
        // SUCCESS_CACHE.
        return statusCode == SUCCESS;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** No status here has a screen that resolves it. */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        throw new IntentSender.SendIntentException("no resolution");
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}

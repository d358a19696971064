/*
 * Checked exception for network failures that can carry an HTTP status; responseCode stays 0
 * unless the constructor that takes a code is used.
 */
package com.evdedex.mobile.android.networking;

public class LPNetworkException extends Exception {

    public int responseCode;

    public LPNetworkException(String detailMessage) {
        super(detailMessage);
    }

    public LPNetworkException(String detailMessage, int httpResponseCode) {
        super(detailMessage);
        this.responseCode = httpResponseCode;
    }

    public LPNetworkException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}

/*
 * Stand-in for Adobe's mobile SDK (com.adobe.marketing.mobile, not served by a registry that this
 * build reaches): why a call gave no value.
 */
package com.adobe.marketing.mobile;

public class AdobeError {

    public static final AdobeError UNEXPECTED_ERROR = new AdobeError("general.unexpected", 0);

    private final String errorName;
    private final int errorCode;

    private AdobeError(String errorName, int errorCode) {
        this.errorName = errorName;
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

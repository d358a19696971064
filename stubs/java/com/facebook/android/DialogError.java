// Stand-in for the old Facebook SDK's error of its sign-in dialog (see Facebook.java).
package com.facebook.android;

public class DialogError extends Throwable {
    /**
     * The SDK's constructor also takes an error code and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}

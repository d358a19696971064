// Stand-in for the old Facebook SDK's error of a Graph request (see Facebook.java).
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}

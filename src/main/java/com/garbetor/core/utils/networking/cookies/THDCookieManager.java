/*
 * Sets the channel cookie on the web services' address as it is at call time, replacing the
 * cookie's value there. The constant is package-visible, so other classes of this package can read
 * it.
 */
package com.garbetor.core.utils.networking.cookies;

import android.webkit.CookieManager;

import com.garbetor.Environment;

/** The cookies that the app's web pages are sent with. */
public final class THDCookieManager {

    /** The channel cookie, which tells the web pages that they show in the app. */
    static final String CHANNEL_COOKIE = "channel=app";

    private THDCookieManager() {
    }

    /** Sets the channel cookie for the web services' address back to the app's channel. */
    public static void resetChannelCookie() {
        CookieManager.getInstance().setCookie(Environment.getInstance().getBaseURL(), CHANNEL_COOKIE);
    }
}

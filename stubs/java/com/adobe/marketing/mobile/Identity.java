/*
 * Stand-in for Adobe's identity SDK (com.adobe.marketing.mobile:identity, not served by a registry
 * that this build reaches): a plain one with the visitor id of this install (made once per
 * process), which it hands back and appends to a web page's address as the SDK's adobe_mc
 * parameter, so that the web site knows the app's visitor.
 */
package com.adobe.marketing.mobile;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Identity {

    /**
     * A hex UUID here, while the SDK's Experience Cloud ID is 38 digits.
     */
    private static final String VISITOR_ID = UUID.randomUUID().toString().replace("-", "");

    private Identity() {
    }

    /** Hands back the visitor id of this install. */
    public static void getExperienceCloudId(AdobeCallback<String> callback) {
        callback.call(VISITOR_ID);
    }

    /** Hands back the address with the visitor id and the time appended; an empty address gets none. */
    public static void appendVisitorInfoForURL(String baseURL, AdobeCallback<String> callback) {
        if (baseURL == null || baseURL.isEmpty()) {
            callback.call(baseURL);
            return;
        }
        // The SDK's adobe_mc also carries MCORGID, the org id, and this one lacks it.
        String info = "MCMID=" + VISITOR_ID + "|TS=" + System.currentTimeMillis() / 1000;
        int fragment = baseURL.indexOf('#');
        String address = fragment < 0 ? baseURL : baseURL.substring(0, fragment);
        String rest = fragment < 0 ? "" : baseURL.substring(fragment);
        try {
            callback.call(address + (address.contains("?") ? "&" : "?") + "adobe_mc="
                    + URLEncoder.encode(info, StandardCharsets.UTF_8.name()) + rest);
        } catch (java.io.UnsupportedEncodingException e) {
            if (callback instanceof AdobeCallbackWithError) {
                ((AdobeCallbackWithError<String>) callback).fail(AdobeError.UNEXPECTED_ERROR);
            }
        }
    }
}

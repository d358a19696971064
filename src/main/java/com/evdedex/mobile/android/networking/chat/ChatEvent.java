/*
 * Base type for chat requests. Subclasses supply the URL, and each request carries a POST body and
 * cookie header, with success and error hooks that do nothing unless overridden.
 */
package com.evdedex.mobile.android.networking.chat;

import org.json.JSONException;

public abstract class ChatEvent {

    private String cookieHeader;
    private String postBody;


    /**
     * The cookie-only constructor sets the body to an empty string, not null.
     */
    protected ChatEvent(String cookieHeader) {
        this.cookieHeader = cookieHeader;
        this.postBody = "";
    }


    protected ChatEvent(String postBody, String cookieHeader) {
        this.cookieHeader = cookieHeader;
        this.postBody = postBody;
    }

    public abstract String getUrl();

    public String getPostBody() throws JSONException {
        return postBody;
    }

    ;

    public void doOnSuccess() {

    }

    ;

    public void doOnError() {

    }

    ;

    public String getCookieHeader() {
        return cookieHeader;
    }

    public void setCookieHeader(String cookieHeader) {
        this.cookieHeader = cookieHeader;
    }
}

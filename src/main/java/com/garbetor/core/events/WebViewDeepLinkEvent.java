/*
 * Holds the Intent by reference, not a copy, so changes one subscriber makes are seen by the
 * others; the subscribing screen decides whether and how to start it.
 */
package com.garbetor.core.events;

import android.content.Intent;

/**
 * Event bus message: a page of an HtmlFragment followed a link to one of the app's own screens (the app's
 * scheme); the intent views that link, for the page's screen to act on.
 */
public class WebViewDeepLinkEvent {

    private final Intent intent;

    public WebViewDeepLinkEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}

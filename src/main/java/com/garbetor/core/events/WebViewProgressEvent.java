/*
 * Exposes url as a public field but start only through isStart; the constructor takes start first,
 * then url.
 */
package com.garbetor.core.events;

/**
 * Event bus message: a page of an HtmlFragment started or finished loading.
 */
public class WebViewProgressEvent {

    public final String url;
    private final boolean start;

    public WebViewProgressEvent(boolean start, String url) {
        this.start = start;
        this.url = url;
    }

    public boolean isStart() {
        return start;
    }
}

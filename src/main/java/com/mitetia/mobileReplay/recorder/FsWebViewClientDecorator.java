/*
 * Wraps an app's WebViewClient so that the masking client keeps its own page hooks. Page start,
 * page finish and errors go first to the superclass and then to the wrapped client. URL overriding
 * is left to the wrapped client alone.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The masking web view client around the app's own client, which still gets its callbacks. */
class FsWebViewClientDecorator extends FSWebViewClient {
    private final WebViewClient client;

    FsWebViewClientDecorator(String initScript, WebViewRegistry registry, WebViewClient client) {
        super(initScript, registry);
        this.client = client;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The superclass runs first, so its own work for the page is done before the app's
        // callback.
        super.onPageStarted(view, url, favicon);
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        client.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        client.onReceivedError(view, errorCode, description, failingUrl);
    }
}

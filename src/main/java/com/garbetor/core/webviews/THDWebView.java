/*
 * WebView subclass adding only its two standard constructors and one settings helper.
 */
package com.garbetor.core.webviews;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The app's web view, the one its web screens show pages in. */
public class THDWebView extends WebView {

    public THDWebView(Context context) {
        super(context);
    }

    public THDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /** Sets the web view up for the app's web pages: scripts and their storage on. */
    public void setWebViewSettings() {
        // Settings apply to later loads, so call this before loading a page that needs script or
        // storage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}

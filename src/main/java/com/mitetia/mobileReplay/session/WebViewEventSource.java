/*
 * Lets listeners register for web view readiness and for updates to the rectangles masked within a
 * web view.
 */
package com.mitetia.mobileReplay.session;

import android.graphics.Rect;
import android.webkit.WebView;

public interface WebViewEventSource {
    void addEventListener(final EventListener listener);
    void removeEventListener(final EventListener listener);
    public static interface EventListener {
        void onWebviewReady(final WebView webView);
        void onMaskRectsUpdated(final Rect[] rects, final WebView webView);
    }
}

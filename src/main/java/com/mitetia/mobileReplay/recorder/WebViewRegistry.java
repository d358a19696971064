/*
 * Declares the contract for tracking registered WebViews and their per-view masking state
 * (readiness, validity, mask steadiness, scale, last mask set), plus the CSS selector maps and
 * capture interval used for web masking.
 */
package com.mitetia.mobileReplay.recorder;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public interface WebViewRegistry {

    /**
     * Milliseconds between mask collections; the shown implementation always returns 50.
     */
    int getWebMaskCaptureRate();

    boolean isWebViewValid(WebView webView);

    boolean isWebViewRegistered(WebView webView);

    MaskSet lastMaskSetForView(WebView webView);

    void setWebViewValid(WebView webView, boolean isValid);

    boolean isWebViewMaskingSteady(WebView webView);

    void registerWebView(WebView webView, WebViewClient webViewClient);

    void registerWebView(WebView webView);

    void deregisterWebView(WebView webView);

    float getScaleForView(WebView webView);

    void setWebViewReady(WebView webView, boolean isReady);

    boolean isWebViewReady(WebView webView);

    Map<String, String> getInclusions();

    Map<String, String> getExclusions();

}

package it.dralefen.sdk.internal;

/**
 * Callbacks from DralefenWebView to its host.
 */
public interface DralefenWebViewListener {
    void onPageTitleLoaded(String title);
    void onShareUrlClick(String url);
}

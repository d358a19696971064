/*
 * Hosts one page in a WebView the fragment builds itself, with script and DOM storage enabled. Its
 * client posts page start and finish to EventBus, keeps same-host links inside, and hands other
 * main-frame links to other apps. Links with the app's scheme become a deep link event. The page's
 * script gets a bridge object that posts a scan request. The URL arrives in the arguments set by
 * newInstance.
 */
package com.garbetor.core.webviews;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbetor.core.events.WebViewDeepLinkEvent;
import com.garbetor.core.events.WebViewProgressEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.creditcardscan.ClickCreditCardScanButtonEvent;

import de.greenrobot.event.EventBus;

/**
 * A web view showing one page of the app's web pages; it tells the event bus when a page starts
 * and finishes loading (WebViewProgressEvent), so that its screen can act on the page's address, and
 * when the page follows a link to one of the app's screens (WebViewDeepLinkEvent). The page's script
 * reaches the app through the bridge "JSInterface" (a card field's scan button).
 */
public class HtmlFragment extends AbstractFragment {

    private static final String ARG_URL = "URL";
    /** The scheme of the links to the app's own screens. */
    private static final String APP_SCHEME = "thdapp";
    private WebView webView;

    public static HtmlFragment newInstance(String url) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle args = new Bundle();
        // Arguments survive the fragment's recreation, so onCreateView can load the page from them
        // again.
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new WebView on each view creation; the field holds the latest one and is null before
        // the first.
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                EventBus.getDefault().post(new WebViewProgressEvent(true, url));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                EventBus.getDefault().post(new WebViewProgressEvent(false, url));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri link = request.getUrl();
                if (!APP_SCHEME.equalsIgnoreCase(link.getScheme())) {
                    String current = view.getUrl();
                    // Returning false keeps the load in this view for sub-frame loads, when there
                    // is no current page, for a link without a host, or for the current page's
                    // host. Example: on a page from host A, a link to A loads here, while a
                    // main-frame link to host B goes to another app.
                    if (!request.isForMainFrame() || current == null || link.getHost() == null
                            || link.getHost().equalsIgnoreCase(Uri.parse(current).getHost())) {
                        return false;
                    }
                    try {
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, link));
                    } catch (ActivityNotFoundException e) {
                        // no app on the device can show this link
                    }
                    // Consumed even when no app took the link, so the view never loads that
                    // outside link itself.
                    return true;
                }
                // setPackage limits resolution to this app's own components; returning true stops
                // the web view from loading the custom scheme.
                EventBus.getDefault().post(new WebViewDeepLinkEvent(new Intent(Intent.ACTION_VIEW, link).setPackage(view.getContext().getPackageName())));
                return true;
            }
        });
        // Added before loadUrl, because a WebView exposes an added object to pages only from the
        // next load on.
        webView.addJavascriptInterface(new Bridge(), "JSInterface");
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // A missing or empty URL leaves the view blank.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void reload() {
        // Does nothing before onCreateView has run; the same holds for loadUrl below.
        if (webView != null) {
            webView.reload();
        }
    }

    /** What the page's script may ask of the app. */
    public static class Bridge {

        /** Scans a card for the page's field; the page's THDNativeBridge.completeScanCallback(id, card) takes it. */
        @JavascriptInterface
        public void scanCreditCard(String callbackIdentifier) {
            // Bridge methods run on a WebView background thread, not the main thread; the
            // identifier is passed on unchanged.
            EventBus.getDefault().post(new ClickCreditCardScanButtonEvent(callbackIdentifier));
        }
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}

package com.garbetor.core.webviews;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbetor.core.events.WebViewProgressEvent;
import com.garbetor.core.fragments.AbstractFragment;

import de.greenrobot.event.EventBus;

/**
 * A web view showing one page of the app's web pages; it tells the event bus when a page starts
 * and finishes loading (WebViewProgressEvent), so that its screen can act on the page's address.
 */
public class HtmlFragment extends AbstractFragment {

    private static final String ARG_URL = "URL";
    private WebView webView;

    public static HtmlFragment newInstance(String url) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        });
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}

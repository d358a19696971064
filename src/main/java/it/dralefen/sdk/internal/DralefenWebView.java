/*
 * Builds a small in-app browser from dralefen_web_view: a WebView with a progress bar and back,
 * forward, reload and share controls. Each constructor inflates the layout and takes the theme.
 * onFinishInflate then binds the children, enables JavaScript and DOM storage, tints the progress
 * bar and installs the click handlers and web clients. Page progress drives the bar, and finished
 * pages and share clicks are passed to a DralefenWebViewListener.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import it.dralefen.sdk.R;

public class DralefenWebView extends LinearLayout {

    /**** attributes ****/

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Back and forward do nothing when the history has no entry in that direction.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        }
    };

    private final View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
    };

    private final View.OnClickListener reloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webView.reload();
        }
    };

    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (listener != null) {
                // Shares the page currently shown, which can differ from the last URL given to
                // loadUrl after in-page navigation.
                listener.onShareUrlClick(webView.getUrl());
            }
        }
    };

    /**** overrides ****/

    @Override
    protected void onFinishInflate() {
        // Runs only when this view is itself inflated from XML. A view created with new never
        // binds its children, which is why loadUrl and onBackPressed check webView for null.
        super.onFinishInflate();

        // bind views
        progressBar = findViewById(R.id.dralefenWebView_progressBar);
        backContainer = findViewById(R.id.dralefenWebView_viewGroup_back);
        forwardContainer = findViewById(R.id.dralefenWebView_viewGroup_forward);
        reloadContainer = findViewById(R.id.dralefenWebView_viewGroup_reload);
        shareContainer = findViewById(R.id.dralefenWebView_viewGroup_share);
        webView = findViewById(R.id.dralefenWebView_webView);

        // add javascript support
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        // style progressBar
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        // The progress drawable must be a LayerDrawable with at least two layers. Layer 1 is
        // recoloured with SRC_IN, so it takes the accent colour within its own shape. theme is
        // already set, because the constructor ran initView before this method.
        Drawable progressColorDrawable = layerDrawable.getDrawable(1);
        progressColorDrawable.setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);

        // set click listeners
        this.setupClickListeners();

        // set web client & chrome
        this.setupWebClients();
    }

    /**** constructors and super's ****/

    public DralefenWebView(Context context) {
        super(context);
        this.initView();
    }

    public DralefenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView();
    }

    public DralefenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
    }

    public DralefenWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initView();
    }

    /**** private methods ****/

    private void setupClickListeners() {

        this.backContainer.setOnClickListener(this.backClickListener);
        this.forwardContainer.setOnClickListener(this.forwardClickListener);
        this.reloadContainer.setOnClickListener(this.reloadClickListener);
        this.shareContainer.setOnClickListener(this.shareClickListener);
    }

    private void setupWebClients() {

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The bar is shown again on each progress report because onPageFinished hides it;
                // newProgress runs from 0 to 100.
                if (progressBar.getVisibility() != VISIBLE) {
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        });

        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // On finish the bar is hidden and the page title goes to the listener.
                progressBar.setVisibility(GONE);

                if (listener != null) {
                    listener.onPageTitleLoaded(view.getTitle());
                }
            }
        });
    }

    private void initView() {

        // The layout is attached to this view, so its children become children of this
        // LinearLayout.
        inflate(this.getContext(), R.layout.dralefen_web_view, this);
        this.theme = DralefenThemeImpl.getInstance();
    }

    /**** public methods ****/

    public void loadUrl(String url) {

        if (webView == null) {
            return;
        }

        // Null or empty URLs are ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A URL equal to the last one loaded here is skipped, so repeated notifications with the
        // same value do not reload the page. currentUrl tracks only calls to this method: after
        // the user navigates from a to b, loadUrl(a) is still skipped.
        if (url.equals(currentUrl)) {
            return;
        }
        currentUrl = url;

        webView.loadUrl(url);
    }

    /**
     * Returns true when the press went back in the page history. Returns false when the host
     * should handle it, including before the views are bound.
     */
    public boolean onBackPressed() {

        if (webView == null) {
            return false;
        }

        if (!webView.canGoBack()) {
            return false;
        }

        webView.goBack();
        return true;
    }

    /**** getters and setters ****/

    public void setListener(DralefenWebViewListener listener) {
        this.listener = listener;
    }

    ProgressBar progressBar;
    ViewGroup backContainer;
    ViewGroup forwardContainer;
    ViewGroup reloadContainer;
    ViewGroup shareContainer;
    WebView webView;
    String currentUrl;

    DralefenWebViewListener listener;
    DralefenThemeImpl theme;
}

package com.mitetia.mobileReplay.recorder;

import android.graphics.Rect;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.mobileReplay.session.WebViewEventSource;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.Logging.LogLevel;
import com.mitetia.sdk.configuration.WebViewMaskingConfig;
import com.mitetia.sdk.constants.LogTags;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class WebViewRegistryImpl implements WebViewRegistry, WebViewEventSource.EventListener {

    public static final int MASK_CAPTURE_INTERVAL = 50;
    protected String initJs;

    private WebViewMaskingConfig webViewMaskingConfig;

    /**
     * Weak keys let a WebView be collected without deregistering; its entry then disappears and
     * every lookup falls back to defaults.
     */
    private WeakHashMap<WebView, WebViewData> webViewDataMap = new WeakHashMap<>();

    private static class WebViewData {
        private MaskSet lastMaskSet;
        private float scale;
        private boolean ready;
        private boolean valid = false;
        private boolean masksSteady;
        private Object javascriptInterface;

        public Object getJavascriptInterface() {
            return javascriptInterface;
        }

        public void setJavascriptInterface(Object javascriptInterface) {
            this.javascriptInterface = javascriptInterface;
        }

        public MaskSet getMaskSet() {
            return lastMaskSet;
        }

        public void setMaskSet(MaskSet _maskSet) {
            lastMaskSet = _maskSet;
        }

        public float getScale() {
            return scale;
        }

        public void setScale(float _scale) {
            scale = _scale;
        }

        public boolean isReady() {
            return ready;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public boolean areMasksSteady() {
            return masksSteady;
        }

        public boolean isValid() {
            return valid;
        }

        public void setValid(boolean isValid) {
            valid = isValid;
        }

        public void setMasksSteady(boolean steady) {
            masksSteady = steady;
        }
    }

    public WebViewRegistryImpl() {
        this(null);
    }

    public WebViewRegistryImpl(WebViewMaskingConfig webViewMaskingConfig) {
        this.webViewMaskingConfig = webViewMaskingConfig;
    }

    /**
     * Register a WebView for mask coordinate population.
     *
     * @param webView The WebView to add to the recording.
     */
    @Override
    public void registerWebView(WebView webView) {
        // A null client makes the registry install its own FSWebViewClient instead of a decorator.
        registerWebView(webView, null);
    }

    /**
     * Register a WebView for mask coordinate population.
     *
     * @param webView       The WebView to add to the recording.
     * @param webViewClient Custom WebViewClient to wrap with FsWebViewClientDecorator.
     */
    @Override
    public void registerWebView(WebView webView, WebViewClient webViewClient) {
        // Add JavaScript to the WebView
        webView.getSettings().setJavaScriptEnabled(true);

        FSWebViewClient client;
        if(webViewClient != null) {
            client = new FsWebViewClientDecorator(loadInitScript(), this, webViewClient);
        }
        else {
            client = new FSWebViewClient(loadInitScript(), this);
        }
        // The client is installed before capture starts so the init script is injected on page
        // loads.
        webView.setWebViewClient(client);
        client.startCapturing(webView);



        // register for web view updates.
        WebViewMaskingInterface webViewMaskingInterface = new WebViewMaskingInterface(webView);
        WebViewData data = new WebViewData();
        data.setJavascriptInterface(webViewMaskingInterface);
        data.setScale(webView.getScale());
        // The entry must exist before setWebViewReady, which silently ignores WebViews not in the
        // map.
        synchronized (this) {
            webViewDataMap.put(webView, data);
        }

        setWebViewReady(webView, true);

        // The interface is exposed to pages as "masking"; its mask updates arrive through
        // onMaskRectsUpdated.
        webViewMaskingInterface.addEventListener(this);

        webView.addJavascriptInterface(webViewMaskingInterface, "masking");

    }

    /**
     * Remove a WebView from the registry and stop the JavaScript mask watcher.
     *
     * @param webView The WebView to remove from the recording.
     */
    @Override
    public synchronized void deregisterWebView(WebView webView) {
        if (webViewDataMap.containsKey(webView)) {
            // The stop script is sent only for WebViews that were registered, so repeat calls do
            // nothing.
            webViewDataMap.remove(webView);
            webView.loadUrl("javascript:_4c.stopWatching();");
        }
    }

    /**
     * The last set of masking rectangles for a given WebView.
     * @return Last set of masks for a WebView
     */
    public synchronized MaskSet lastMaskSetForView(WebView webView) {
        WebViewData maskData = webViewDataMap.get(webView);
        // An unregistered WebView gets an empty mask set stamped now; a registered one with no
        // update yet returns null.
        return maskData != null ?
                maskData.getMaskSet() :
                new MaskSet(new Rect[]{}, new Rect[]{}, new Date().getTime());
    }

    /**
     * Is the WebView ready for masking?
     * @return True if the WebView is registered and ready, false otherwise.
     */
    @Override
    public synchronized boolean isWebViewReady(WebView webView) {
        boolean retVal = false;
        WebViewData maskData = webViewDataMap.get(webView);
        if (maskData != null) {
            Logging.log(LogLevel.DEBUG, LogTags.MASKING, "isWebViewReady: " + maskData.isReady());
            retVal = maskData.isReady();
        } else {
            Logging.log(LogLevel.INFO, LogTags.MASKING, "WebViewReady null");
        }
        return retVal;
    }

    @Override
    public synchronized void setWebViewReady(WebView webView, boolean ready) {
        WebViewData data = webViewDataMap.get(webView);
        if(data != null)
        {
            data.setReady(ready);
        }
    }

    /**
     * Sets whether the WebView is valid.
     *
     * @param isValid True if the WebView is valid.
     */
    public synchronized void setWebViewValid(WebView webView, boolean isValid) {
        WebViewData maskData = webViewDataMap.get(webView);
        if (maskData != null) {
            maskData.setValid(isValid);
        }
    }

    /**
     * Get the inclusions data map for CSS selector inclusions.
     * @return Map of CSS Selectors to masking types.
     */
    @Override
    public Map<String, String> getInclusions() {
        // Without a config an empty map is returned on each call, so changes to it are lost.
        return webViewMaskingConfig != null ? webViewMaskingConfig.getMasked() : new HashMap<String, String>();
    }

    /**
     * Get the exclusions data map for CSS selector exclusions.
     * @return Map of CSS selectors of elements to ignore for masking.
     */
    @Override
    public Map<String, String> getExclusions() {
        return webViewMaskingConfig != null ? webViewMaskingConfig.getUnmasked() : new HashMap<String, String>();
    }

    /**
     * The rate at which to capture the masking rectangles from the WebView JavaScript
     * object.
     * @return Number of milliseconds between WebViewMask mask collection.
     */
    public int getWebMaskCaptureRate() {
        return MASK_CAPTURE_INTERVAL;
    }

    /**
     * Are the masks stable?
     * @return True if maskInfo is unchanged.
     */
    @Override
    public synchronized boolean isWebViewMaskingSteady(WebView webView) {
        WebViewData maskData = webViewDataMap.get(webView);
        // Unregistered WebViews count as not steady, so callers treat them as still changing.
        return maskData != null ? maskData.areMasksSteady() : false;
    }

    @Override
    public synchronized boolean isWebViewValid(WebView webView) {
        WebViewData maskData = webViewDataMap.get(webView);
        return maskData != null ? maskData.isValid() : false;
    }

    @Override
    public synchronized boolean isWebViewRegistered(WebView webView) {
        WebViewData maskData = webViewDataMap.get(webView);
        return maskData != null;
    }

    public synchronized float getScaleForView(WebView webView) {
        WebViewData maskData = webViewDataMap.get(webView);
        // 1.0 means no scaling for WebViews outside the registry; the stored scale is the one read
        // at registration.
        return maskData != null ? maskData.getScale() : 1.0f;
    }

    /**
     * Listener event to respond to masks updated via a web view.
     *
     * @param masks Masks to update.
     * @param sender  The webview calling this event.
     */
    @Override
    public synchronized void onMaskRectsUpdated(Rect[] masks, WebView sender) {
        // This may arrive on a non-UI thread, which is why the thread name is logged.
        Logging.log(LogLevel.INFO, LogTags.MASKING, String.format("Received masks at: %d on %s", new Date().getTime(), Thread.currentThread().getName()));

        WebViewData data = webViewDataMap.get(sender);

        if (data != null) {

            MaskSet lastMaskSet = data.getMaskSet();
            MaskSet currentSet = new MaskSet(
                    new Rect[]{},
                    masks,
                    new Date().getTime());

            // Masks are steady only when two updates in a row match; the first update after
            // registration always counts as a change.
            if (lastMaskSet != null && lastMaskSet.sameAs(currentSet)) {
                data.setMasksSteady(true);
            } else {
                Logging.log(LogLevel.INFO, LogTags.MASKING, "webview masking changed");
                data.setMasksSteady(false);
                // Any change also clears validity, so a WebView is valid again only after
                // setWebViewValid(true).
                data.setValid(false);
            }
            data.setMaskSet(currentSet);
        }
    }

    @Override
    public synchronized void onWebviewReady(WebView view) {
        WebViewData data = webViewDataMap.get(view);
        Logging.log(LogLevel.INFO, LogTags.MASKING, String.format("onReady() %s", view));
        if (data != null) {
            data.setReady(true);
        }
    }

    /**
     * Load the masking JavaScript from the classpath resource, caching the result.
     *
     * @return JavaScript string to inject into the host application (WebView).
     */
    protected String loadInitScript() {

        // The script is read once per instance; a missing resource caches "" so the lookup is not
        // retried, but an IOException leaves it null and the next call reads again.
        if(initJs == null) {

            InputStream inputStream = this.getClass().getClassLoader()
                    .getResourceAsStream("webviewMasking.js");

            if (inputStream != null) {
                StringBuffer sb = new StringBuffer();
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));

                try {
                    String line = null;

                    while ((line = r.readLine()) != null) {
                        // readLine strips line breaks, so lines are joined directly; a line ending
                        // in a // comment would swallow the next one.
                        sb.append(line);
                    }

                    initJs = sb.toString();

                    Logging.log(LogLevel.INFO, LogTags.MASKING, String.format("%d bytes of JavaScript loaded successfully", initJs.length()));

                } catch (IOException e) {
                    Logging.log(LogLevel.ERROR, LogTags.MASKING, e.getMessage(), e);
                } finally {
                    try {
                        // Closing the reader also closes the resource stream.
                        r.close(); //stop reading
                    } catch (Exception ex) {
                        Logging.log(LogLevel.ERROR, LogTags.MASKING, ex.getMessage(), ex);
                    }
                }

            } else {
                Logging.log(LogLevel.WARN, LogTags.MASKING, "js not loaded");
                initJs = "";
            }
        }
        return initJs;
    }



}

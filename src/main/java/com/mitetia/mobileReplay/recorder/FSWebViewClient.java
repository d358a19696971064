/*
 * Injects a masking script into each loaded web page and tracks page readiness in a registry held
 * only weakly. When a page starts loading, the view is marked not ready. When it finishes,
 * startCapturing builds one script from several parts: the init script, the registry's capture
 * rate, and the exclusion and inclusion selectors whose URL key is empty or occurs in the current
 * URL. It runs that script through a javascript: URL. The script always ends by requesting masked
 * inputs and handing them to masking.setMaskRect in the page. If the registry has been collected,
 * only the init script and that request run.
 */
package com.mitetia.mobileReplay.recorder;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import static com.mitetia.sdk.Logging.LogLevel.INFO;
import static com.mitetia.sdk.constants.LogTags.MASKING;

/**
 * A WebViewClient which injects the JS when the page has loaded
 */
class FSWebViewClient extends WebViewClient {

    /**
     * Prefix of every injected script; the per-page calls are appended after it.
     */
    private String initScript;

    //We only store a weak reference to the registry.
    private WeakReference<WebViewRegistry> weakRegistry;

    FSWebViewClient(String initScript, WebViewRegistry registry) {
        super();
        this.initScript = initScript;
        this.weakRegistry = new WeakReference<WebViewRegistry>(registry);
    }

    @Override
    public void onPageStarted(WebView view, String url,  Bitmap favicon) {
        Logging.log(INFO, MASKING, "onPageStarted: " + url);
        if(weakRegistry.get() != null){
            Logging.log(INFO, MASKING, "Setting webView ready flag to false");
            // The ready flag is cleared at every page start; if the registry is gone, nothing is
            // updated.
            weakRegistry.get().setWebViewReady(view, false);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Logging.log(INFO, MASKING, String.format("Loaded: %s", url));
        startCapturing(view);
    }

    public void startCapturing(WebView webView) {
        StringBuilder executeOnLoadScript = new StringBuilder(initScript);

        // A null URL becomes empty, and an empty URL contains no non-empty key, so only selectors
        // under the empty key apply.
        String currentUrl = "";
        if(webView.getUrl() != null) {
            currentUrl = webView.getUrl();
        }
        if(weakRegistry.get() != null){
            Logging.log(Logging.LogLevel.INFO, MASKING, "Loading JavaScript into webView");
            WebViewRegistry registry = weakRegistry.get();

            // initialise the _4c object with the web mask capture rate
            executeOnLoadScript.append(String.format("_4c.init(%d);", registry.getWebMaskCaptureRate()));

            Map<String, String> selectorsByUrl = registry.getExclusions();
            // add the selectors whose url key is empty or part of the current url
            Set<String> keyset = selectorsByUrl.keySet();
            Iterator<String> keysetIterator = keyset.iterator();
            while(keysetIterator.hasNext()){
                String url = keysetIterator.next();
                // Example: with a current URL ending in /shop/cart, the keys "" and "cart" match
                // but "login" does not; each key contributes exactly one selector.
                if(url.equals("") || currentUrl.contains(url)){
                    String script = String.format("_4c.addExclusionSelector(\"%s\");", selectorsByUrl.get(url));
                    executeOnLoadScript.append(script);
                }
            }
            // Inclusions use the same URL matching as exclusions, and all exclusion calls come
            // before any inclusion call.
            selectorsByUrl = registry.getInclusions();
            // add the selectors whose url key is empty or part of the current url
            keyset = selectorsByUrl.keySet();
            keysetIterator = keyset.iterator();
            while(keysetIterator.hasNext()){
                String url = keysetIterator.next();
                if(url.equals("") || currentUrl.contains(url)){
                    String script = String.format("_4c.addInclusionSelector(\"%s\");", selectorsByUrl.get(url));
                    executeOnLoadScript.append(script);
                }
            }
        }

        // Appended whether or not the registry still exists, so masked inputs are always
        // requested.
        executeOnLoadScript.append("_4c.getMaskedInputs(function(arg){masking.setMaskRect(arg);},true);");

        Logging.log(INFO, MASKING, String.format("Executing init script: %s",executeOnLoadScript));

        execJs(webView, executeOnLoadScript.toString());
    }

    private void execJs(WebView webView, String script) {
        // Loading a javascript: URL runs the script in the current page instead of navigating away
        // from it.
        webView.loadUrl(String.format("javascript:%s", script));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error is only logged; nothing here retries or changes capture state.
        Logging.alwaysLog(INFO, MASKING, String.format("Error: %d, %s, %s", errorCode, description, failingUrl));
    }
}

/*
 * WebViewClient base that only stores a context for subclasses; it overrides no callbacks, so the
 * default behavior applies.
 */
package com.garbetor.core.webviews;

import android.content.Context;
import android.webkit.WebViewClient;

/** The app's web view client: the screens' web clients build on it, each with its screen's context. */
public class THDWebViewClient extends WebViewClient {

    protected final Context context;

    public THDWebViewClient(Context context) {
        this.context = context;
    }
}

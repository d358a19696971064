/*
 * Launches web content from a stored context. Three methods start THDWebActivity with the address
 * under the "URL" extra; the fourth fires a plain ACTION_VIEW intent.
 */
package com.garbetor.core.webviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garbetor.core.activities.THDWebActivity;

/**
 * Opens a web page from a screen: in the app's own web screen, or in the browser.
 */
public class ThdInAppWebView {

    private final Context context;

    public ThdInAppWebView(Context context) {
        this.context = context;
    }

    /** Opens the page in the app's web screen. */
    public void loadUrl(String url) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an activity.
        context.startActivity(new Intent(context, THDWebActivity.class).putExtra("URL", url));
    }

    /** Opens the page in the app's web screen, under its toolbar. */
    public void loadUrlWithHDToolBar(String url) {
        // Builds the same intent as loadUrl.
        loadUrl(url);
    }

    /** Opens the page in the app's web screen, never handing its link back to the app's own screens. */
    public void loadUrlInAppExcludingCurrentApp(String url) {
        // Builds the same intent as loadUrl.
        loadUrl(url);
    }

    /** Opens the page in the browser, outside the app. */
    public void loadUrlOnlyInChromeTabs(String url) {
        // Throws ActivityNotFoundException to the caller when no app can open the address.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

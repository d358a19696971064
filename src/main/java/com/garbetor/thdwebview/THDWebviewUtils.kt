/*
 * Static helpers exposed to Java through @JvmStatic: one tells whether an intent points at a
 * product, the other opens a product's web page.
 */
package com.garbetor.thdwebview

import android.content.Context
import android.content.Intent
import com.garbetor.core.webviews.ThdInAppWebView

/**
 * The web versions of the app's screens: a product's page on the web site in place of the native
 * product page.
 */
class THDWebviewUtils {
    companion object {

        /** Whether the intent names a product: a product page's link ("/p/...") or a "productID" extra. */
        @JvmStatic
        fun checkPIPProductId(intent: Intent?): Boolean =
            intent?.data?.path?.contains("/p/") == true || !intent?.getStringExtra("productID").isNullOrEmpty()

        /** Opens the product's page of the web site in the app's web view. */
        @JvmStatic
        fun loadPIPInWebview(context: Context?, productId: String) {
            // A null context loads nothing.
            context ?: return
            ThdInAppWebView(context).loadUrlInAppExcludingCurrentApp(com.garbetor.Environment.getInstance().baseURL + "/p/" + productId)
        }
    }
}

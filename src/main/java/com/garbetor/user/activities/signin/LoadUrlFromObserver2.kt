/*
 * A callable that loads its URL into the WebView found in the given SignInActivity layout.
 */
package com.garbetor.user.activities.signin

import com.garbetor.R
import com.garbetor.core.webviews.THDWebView

internal class LoadUrlFromObserver2(
    private val activity: SignInActivity,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        activity.findViewById<THDWebView>(R.id.webView).loadUrl(url)
    }
}

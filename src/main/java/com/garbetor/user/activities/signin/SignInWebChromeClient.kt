/*
 * A WebView chrome client whose progress callback does nothing, so load progress is ignored.
 */
package com.garbetor.user.activities.signin

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * handle the webview onProgressChange event
 */
internal class SignInWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) = Unit
}

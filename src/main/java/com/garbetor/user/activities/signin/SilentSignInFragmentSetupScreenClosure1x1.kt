/*
 * Supplies a web chrome client whose progress callback does nothing, leaving every other callback
 * at its default.
 */
package com.garbetor.user.activities.signin

import android.webkit.WebChromeClient
import android.webkit.WebView

class SilentSignInFragmentSetupScreenClosure1x1 : WebChromeClient() {
    override fun onProgressChanged(view: WebView, progress: Int) {
        // Progress updates are ignored
    }
}

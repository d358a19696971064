/*
 * Keeps a fragment and a URL; when run, it loads that URL into the fragment's fragmentWebView,
 * throwing if the view or web view is null.
 */
package com.garbetor.user.activities.signin

import com.garbetor.R
import com.garbetor.core.webviews.THDWebView

internal class SilentSignInFragmentSetupObserversClosure1x3x1(
    private val fragment: SilentSignInFragment,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        fragment.view
            ?.findViewById<THDWebView>(R.id.fragmentWebView)!!
            .loadUrl(url)
    }
}

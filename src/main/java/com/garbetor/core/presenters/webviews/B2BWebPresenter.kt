/*
 * Presenter for a web view screen that loads the URLs it is given and maps back presses onto the
 * view.
 */
package com.garbetor.core.presenters.webviews

import com.garbetor.core.contracts.webviews.THDWebContract

class B2BWebPresenter(private val view: THDWebContract.View,
                      private val allowWebViewBack : Boolean): THDWebContract.Presenter {

    override fun urlProvided(url: String) {
        if (url.isEmpty()) return
        view.loadUrl(url)
    }

    override fun backPressed() {
        // Back stays inside the web view only when it is allowed and the web view has history;
        // otherwise the activity finishes.
        if (allowWebViewBack && view.canWebViewGoBack()) {
            view.webViewGoBack()
        } else {
            view.finishActivity()
        }
    }
}

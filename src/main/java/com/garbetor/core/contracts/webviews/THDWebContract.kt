/*
 * Presenter takes a URL and back presses; View loads a possibly null URL, steps back in web
 * history, or finishes.
 */
package com.garbetor.core.contracts.webviews

interface THDWebContract {

    interface Presenter {
        fun urlProvided(url: String)
        fun backPressed()

    }

    interface View {
        fun loadUrl(url: String?)
        fun finishActivity()
        fun canWebViewGoBack(): Boolean
        fun webViewGoBack()
    }

}

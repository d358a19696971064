/*
 * Groups two web view clients for the video page: one loads every followed link inside the same
 * web view, and the other lays the player's full screen view over the whole window and removes it.
 * MyChrome needs setActivity before full screen is asked for.
 */
package com.garbetor.projectshoppinglanding.customviews

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

/** The web clients of the project video's player page: it stays in the web view, and its full screen covers the screen. */
object YoutubeFullScreenView {

    /** Keeps the player page's links in the web view. */
    class Browser_home : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            // Returning true after loading tells the WebView the app handled the link itself.
            return true
        }
    }

    /** Shows the player's full screen view over the activity's content, and takes it away again. */
    class MyChrome : WebChromeClient() {
        private var activity: Activity? = null
        private var context: Context? = null
        private var customView: View? = null
        private var customViewCallback: CustomViewCallback? = null

        fun setActivity(activity: Activity) {
            this.activity = activity
        }

        fun setContext(context: Context) {
            this.context = context
        }

        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            // Without an activity whose decor view is a FrameLayout, the callback is told at once
            // that the view is hidden, so the page leaves full screen.
            val decor = activity?.window?.decorView as? FrameLayout ?: return callback.onCustomViewHidden()
            // A second show first removes the earlier view and tells its callback.
            if (customView != null) {
                onHideCustomView()
            }
            customView = view
            customViewCallback = callback
            decor.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }

        override fun onHideCustomView() {
            (activity?.window?.decorView as? FrameLayout)?.removeView(customView)
            customView = null
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }
    }
}

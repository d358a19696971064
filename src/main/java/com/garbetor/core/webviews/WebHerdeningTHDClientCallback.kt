/*
 * Callbacks for launching a page type in a fragment or loading a URL.
 */
package com.garbetor.core.webviews

interface WebHerdeningTHDClientCallback {


    fun launchNewFragmentForPIP(pageType: PageLaunchType): Boolean

    fun loadUrl(url: String): Boolean
}

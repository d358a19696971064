/*
 * Sorts an incoming link by its path: a comparison path or a sets or rental path leads away from
 * the product page.
 */
package com.garbetor.graphpip.utils

import android.content.Intent

/**
 * Where a link that opens the graph product page leads when it isn't a product's page, as the
 * product page tells them apart: a comparison ("/p/compare/") or a page of sets or rentals, which
 * the app shows as a web page.
 */
object PIPNavigationHelper {

    /**
     * These are the two screens other than a product's page.
     */
    enum class NavigationEndpoints { IN_APP_WEBVIEW, COMPARISON_ACTIVITY }

    /** The other screen that the intent's link asks for; null for a product's page or no link. */
    @JvmStatic
    fun processIncomingIntents(intent: Intent): NavigationEndpoints? {
        // An intent without a data URI or a path returns null.
        val path = intent.data?.path ?: return null
        return when {
            // This is an exact match, ignoring case, so "/p/compare/123" isn't a comparison. The
            // checks for sets and rentals below are case-sensitive substrings.
            path.equals("/p/compare/", ignoreCase = true) -> NavigationEndpoints.COMPARISON_ACTIVITY
            path.contains("/p/sets/") || path.contains("/p/rental/") -> NavigationEndpoints.IN_APP_WEBVIEW
            else -> null
        }
    }
}

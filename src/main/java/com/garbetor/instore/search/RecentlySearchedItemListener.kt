/*
 * A single-method interface, so a Kotlin lambda can serve as the listener.
 */
package com.garbetor.instore.search

/** Hears a tap on one of the in-store search screen's recent searches. */
fun interface RecentlySearchedItemListener {
    fun onClick(recentlySearch: String?)
}

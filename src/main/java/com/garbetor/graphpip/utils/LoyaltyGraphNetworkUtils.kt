package com.garbetor.graphpip.utils

/**
 * The loyalty program tiers of a business user, which the graph product page's prices depend on.
 */
object LoyaltyGraphNetworkUtils {

    /** How long fetched program tiers hold: a day. */
    const val PROGRAM_TIERS_VALIDITY_MILLIS = 24 * 60 * 60 * 1000L

    /** Whether tiers fetched at that time (epoch milliseconds; none yet: null) must be fetched again. */
    @JvmStatic
    fun hasProgramTiersExpired(lastUpdateTime: Long?): Boolean =
        lastUpdateTime == null || System.currentTimeMillis() - lastUpdateTime > PROGRAM_TIERS_VALIDITY_MILLIS
}

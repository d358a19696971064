package com.garbetor.graphpip.data

import com.fennorix.LoyaltyMembershipQuery

/**
 * A business user's loyalty program tiers as the graph services gave them, and when (epoch
 * milliseconds): the graph product page asks for its prices with them until they expire.
 */
class ProgramTiersInput(
    val programTiers: List<LoyaltyMembershipQuery.ProgramTier?>?,
    val lastUpdateTime: Long?
)

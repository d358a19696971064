package com.garbetor.core.models

/**
 * The remote configuration's preferred pricing switch for business users, and how many hours
 * their fetched program tiers are kept before they are asked for again.
 */
data class PreferredPricingData(
    val enabled: Boolean?,
    val programTierExpiryInHours: Int?
)

package com.garbetor.user.network.b2b.response.homepage

/** A pro customer's program standing: preferred pricing enrolment and tier, Pro Xtra membership. */
data class CustomerInfo(
    var enrolledInPreferredPricing: Boolean? = null,
    var preferredPricingTierZero: Boolean? = null,
    /** The year the customer joined Pro Xtra. */
    var memberSince: String? = null,
    var enrolledInMilitaryProgram: Boolean? = null,
    /** Whether the customer joined the perks program lately (home's perks banner welcomes them). */
    var isRecentlyEnrolledInPerksProgram: Boolean? = null
)

package com.garbetor.user.network.b2b.response.homepage

/** A pro customer's program standing: preferred pricing enrolment and tier. */
data class CustomerInfo(
    var enrolledInPreferredPricing: Boolean? = null,
    var preferredPricingTierZero: Boolean? = null
)

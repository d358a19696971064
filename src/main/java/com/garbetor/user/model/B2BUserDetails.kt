package com.garbetor.user.model

import com.garbetor.user.network.b2b.response.homepage.CustomerInfo

/** A signed-in pro (business) user's details beyond those of every user. */
data class B2BUserDetails @JvmOverloads constructor(
    var customerInfo: CustomerInfo? = null,
    /** The user's program memberships of this year, by program ("PROXTRA"). */
    var currentYearMemberships: Map<String, Membership>? = null
) {

    /** The user's name and business, as the session keeps them for the account acted for. */
    val userDetailsVO: UserDetailsVO?
        get() = UserSession.getInstance().userDetails
}

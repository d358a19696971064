package com.garbetor.user.model

import com.garbetor.user.network.b2b.response.homepage.CustomerInfo

/** A signed-in pro (business) user's details beyond those of every user. */
data class B2BUserDetails(var customerInfo: CustomerInfo? = null) {

    /** The user's name and business, as the session keeps them for the account acted for. */
    fun getUserDetailsVO(): UserDetailsVO? = UserSession.getInstance().userDetails
}

package com.garbetor.user.network.b2b.response

import com.google.gson.annotations.SerializedName

/** The user of a business customer account and the account itself. */
data class AccountProfile(
    @SerializedName("userProfile")
    var userProfile: AccountUserProfile? = null,
    @SerializedName("customerProfile")
    var customerProfile: CustomerProfile? = null
)

package com.garbetor.user.network.b2b.response

import com.google.gson.annotations.SerializedName

/** The profile of a business customer account, as selecting the account answers it. */
data class ProfileResponse(
    @SerializedName("accountProfile")
    var accountProfile: AccountProfile? = null
)

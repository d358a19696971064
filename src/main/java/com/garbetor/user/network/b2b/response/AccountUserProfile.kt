package com.garbetor.user.network.b2b.response

import com.garbetor.user.network.response.address.Name
import com.google.gson.annotations.SerializedName

/** The signed-in user within a business customer account: name and user id. */
data class AccountUserProfile(
    @SerializedName("name")
    var name: Name? = null,
    @SerializedName("userId")
    var userId: String? = null
)

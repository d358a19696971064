/*
 * Gson model for a response whose userProfile field may be null.
 */
package com.garbetor.user.auth.multiaccount.network.response

import com.google.gson.annotations.SerializedName

data class AccountSwitcherUserProfileResponse(
    @SerializedName("userProfile")
    var userProfile: UserProfile?
)

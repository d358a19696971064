/*
 * Gson model of a user profile, with each SerializedName key equal to its property name. The
 * string fields default to empty when the class is built in Kotlin, but the nullable
 * userCustomerProfiles has no default and must be passed.
 */
package com.garbetor.user.auth.multiaccount.network.response

import com.google.gson.annotations.SerializedName
import com.garbetor.user.network.response.account.UserCustomerProfile

data class UserProfile(
    @SerializedName("firstName")
    var firstName: String = "",
    @SerializedName("lastName")
    var lastName: String = "",
    @SerializedName("primaryPhone")
    var primaryPhone: String = "",
    @SerializedName("userCustomerProfiles")
    var userCustomerProfiles: List<UserCustomerProfile>?,
    @SerializedName("userId")
    var userId: String = ""
)

package com.garbetor.user.network.response.account

import com.garbetor.user.network.b2b.response.homepage.CustomerInfo
import java.io.Serializable

/** The sign-in service's answer: who signed in, their customer type and profiles, and the session token. */
class SigninResponse : Serializable {
    var logonId: String? = null
    var userId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var zipCode: String? = null
    var customerType: String? = null
    var svocCustomerAccountId: String? = null
    var authToken: String? = null
    var phoneVerified: Boolean = false
    var isTwoFactorAuthRequired: Boolean = false
    var userCustomerProfiles: List<UserCustomerProfile>? = null
    /** A pro customer's program standing, none for other customers. */
    var customerInfo: CustomerInfo? = null
}

/*
 * Flags and identifiers from a sign-in API response; every field is nullable, so any may be absent
 * from the parsed data.
 */
package com.garbetor.cart.activities

import com.garbetor.user.network.response.account.UserCustomerProfile

/**
 * Business profiles reuse the account module's UserCustomerProfile type.
 */
data class ApiResponse(
    val businessProfiles: List<UserCustomerProfile>?,
    val customerType: String?,
    val email: String?,
    val faceid: Boolean?,
    val is2FA: Boolean?,
    val isAuthenticated: Boolean?,
    val isCustomerExists: Boolean?,
    val isKMSI: Boolean?,
    val isNativeApp: Boolean?,
    val isPhoneVerified: Boolean?,
    val origin: String?,
    val policy: String?,
    val receivedOTP: Boolean?,
    val savedStore: String?,
    val showKMSISecurityMessage: Boolean?,
    val svocID: String?,
    val tmx: Boolean?,
    val userID: String?,
    val nativeCustomerType: String?
)

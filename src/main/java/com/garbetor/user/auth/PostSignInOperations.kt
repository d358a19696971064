/*
 * Records which customer account the session acts for after a sign-in, per account kind. The
 * session's customerAccountId is the shared state the three paths set or leave. The multi-account
 * path instead clears stored account data so that a new choice is made.
 */
package com.garbetor.user.auth

import com.garbetor.user.auth.multiaccount.UserAccountUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.UserCustomerProfile

/**
 * What follows a sign-in for each kind of customer: the session learns the customer account the
 * user acts for.
 */
object PostSignInOperations {

    /** A consumer acts for their own customer account. */
    fun makeB2CSubsequentApiCallsAfterSignIn(svocCustomerAccountId: String?, userName: String?) {
        // Assigned even when null, which clears an id left from before.
        UserSession.getInstance().customerAccountId = svocCustomerAccountId
    }

    /** A business user acts for their (first) business profile, which is kept as the one selected. */
    fun makeB2BSubsequentApiCallsAfterSignIn(userId: String?, userCustomerProfiles: List<UserCustomerProfile>?) {
        // A null or empty profile list leaves both the saved profile and the session's account id
        // untouched.
        userCustomerProfiles?.firstOrNull()?.let {
            UserAccountUtils.saveSelectedCustomerProfile(it)
            UserSession.getInstance().customerAccountId = it.customerAccountId
        }
    }

    /** A user with several customer accounts picks one after the sign-in; the choice made before is forgotten. */
    fun makeMultipleUserSubsequentOperationsAfterSignIn(userId: String?) {
        UserAccountUtils.clearAccountData()
    }
}

/*
 * Suspend block that starts the post-sign-in B2C calls for the customer account of the given
 * profile.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.auth.PostSignInOperations
import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the follow-up calls after a B2C account was selected.
 */
internal class AccountSelectorPresenterSelectB2CCustomerAccountClosure1x1(
    private val userCustomerProfile: UserCustomerProfile
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null account id becomes an empty string, and the second argument is always an empty
        // string.
        PostSignInOperations.makeB2CSubsequentApiCallsAfterSignIn(userCustomerProfile.customerAccountId
                ?: "", "")
    }
}

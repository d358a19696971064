/*
 * Suspend block that starts the post-sign-in B2B calls for one selected profile, using the user id
 * from the profile response given at construction.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.auth.PostSignInOperations
import com.garbetor.user.network.b2b.response.ProfileResponse
import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the follow-up calls after a B2B account was selected.
 */
internal class AccountSelectorPresenterSelectB2BCustomerAccountClosure1x1x1(
    private val profileResponse: ProfileResponse,
    private val userCustomerProfile: UserCustomerProfile
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // If any link in this chain is null, the user id is null and is passed on unchanged.
        val userId = profileResponse.accountProfile?.userProfile?.userId
        PostSignInOperations.makeB2BSubsequentApiCallsAfterSignIn(userId, listOf(userCustomerProfile))
    }
}

/*
 * Suspend block that calls the retrieve-user-profile service through THDAuthUtils for the
 * UserSession singleton's user id and returns the raw Retrofit response.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.auth.multiaccount.network.response.AccountSwitcherUserProfileResponse
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * Retrieves the profiles of the signed in user.
 */
internal class AccountSelectorPresenterOnViewCreatedRetrieveProfilesResponseClosure1x1 :
    suspend (CoroutineScope) -> Response<AccountSwitcherUserProfileResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<AccountSwitcherUserProfileResponse> {
        // The user id is read when the block runs, not when it is constructed.
        return THDAuthUtils.callRetrieveUserProfileService(UserSession.getInstance().userId)
    }
}

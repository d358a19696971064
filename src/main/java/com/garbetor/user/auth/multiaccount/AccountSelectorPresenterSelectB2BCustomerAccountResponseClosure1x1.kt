/*
 * Suspend block that asks AccountSwitcherNetworkUtils to select a B2B account, using the
 * presenter's session user id, auth token and API instance with the given profile's customer
 * account id, and returns the Retrofit response.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.auth.multiaccount.network.AccountSwitcherNetworkUtils
import com.garbetor.user.network.b2b.response.ProfileResponse
import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * Selects the given B2B account for the signed in user.
 */
internal class AccountSelectorPresenterSelectB2BCustomerAccountResponseClosure1x1(
    private val presenter: AccountSelectorPresenter,
    private val userCustomerProfile: UserCustomerProfile
) : suspend (CoroutineScope) -> Response<ProfileResponse> {

    override suspend fun invoke(scope: CoroutineScope): Response<ProfileResponse> {
        // A null customer account id is sent as an empty string.
        return AccountSwitcherNetworkUtils.selectB2BAccount(presenter.userSession.userId, userCustomerProfile.customerAccountId
                ?: "", presenter.userSession.authToken, presenter.accountSwitcherApi)
    }
}

/*
 * Suspend block that asks AccountSwitcherNetworkUtils to select a B2C account and returns the raw
 * response-body wrapper.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.auth.multiaccount.network.AccountSwitcherNetworkUtils
import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Selects the given B2C account for the signed in user.
 */
internal class AccountSelectorPresenterSelectB2CCustomerAccountResponseClosure1x1(
    private val userCustomerProfile: UserCustomerProfile,
    private val presenter: AccountSelectorPresenter,
    private val authToken: String?
) : suspend (CoroutineScope) -> Response<ResponseBody> {

    override suspend fun invoke(scope: CoroutineScope): Response<ResponseBody> {
        // The token comes from the constructor, not presenter.userSession, while the user id is
        // read from the session; a null account id becomes an empty string.
        return AccountSwitcherNetworkUtils.selectB2CAccount(
            userCustomerProfile.customerAccountId ?: "",
            presenter.userSession.userId,
            authToken,
            presenter.accountSwitcherApi
        )
    }
}

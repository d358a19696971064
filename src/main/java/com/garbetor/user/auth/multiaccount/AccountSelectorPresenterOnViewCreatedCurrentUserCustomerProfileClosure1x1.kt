/*
 * Suspend block that returns the profile UserAccountUtils reports as currently selected, ignoring
 * the scope it is run in.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the customer profile that is currently selected.
 */
internal class AccountSelectorPresenterOnViewCreatedCurrentUserCustomerProfileClosure1x1 :
    suspend (CoroutineScope) -> UserCustomerProfile? {

    override suspend fun invoke(scope: CoroutineScope): UserCustomerProfile? {
        // A null result is passed straight to the caller.
        return UserAccountUtils.getCurrentSelectedCustomerProfile()
    }
}

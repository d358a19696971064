/*
 * Suspend block that saves the size of the customer profile list given at construction as the last
 * known profile count.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.network.response.account.UserCustomerProfile
import kotlinx.coroutines.CoroutineScope

/**
 * Stores how many customer profiles the user currently has.
 */
internal class AccountSelectorPresenterOnViewCreatedClosure1x1(
    private val customerProfileList: List<UserCustomerProfile>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // An empty list saves a count of zero.
        UserAccountUtils.saveLastKnownUserCustomerProfileCount(customerProfileList.size)
    }
}

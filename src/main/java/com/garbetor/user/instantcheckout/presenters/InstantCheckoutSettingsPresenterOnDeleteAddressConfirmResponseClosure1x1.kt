/*
 * Suspend block, run with Dispatchers.IO, that loads the account's addresses using fixed arguments
 * 1 and 2. It is used to find a non-default address before the default address is deleted.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.network.address.response.AddressesResponse
import com.garbetor.user.utils.AddressBookNetworkUtils
import kotlinx.coroutines.CoroutineScope

internal class InstantCheckoutSettingsPresenterOnDeleteAddressConfirmResponseClosure1x1 : suspend (CoroutineScope) -> AddressesResponse {
    override suspend fun invoke(scope: CoroutineScope): AddressesResponse = AddressBookNetworkUtils.getAccountAddresses(1, 2)
}

/*
 * Callback interface for account switch results and for the account selector being shown or
 * dismissed.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.network.response.account.UserCustomerProfile

interface AccountSwitchListener {

    fun onAccountSwitched(customerProfile: UserCustomerProfile?, mode: Int)

    fun onAccountSelectorShown()

    fun onAccountSelectorDismissed()
}

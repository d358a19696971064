/*
 * Defines the MVP contract for account selection. The View shows the account list, the
 * confirmation dialog, progress and the switch results. The Presenter receives lifecycle callbacks
 * and user actions and answers through the View.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.network.response.account.UserCustomerProfile

interface AccountSelectorContract {
    interface View {
        fun initAccountList(userList: MutableList<UserCustomerProfile>)
        fun showAccountSelectionConfirmation(selectedUserCustomerProfile: UserCustomerProfile)
        /**
         * mode is whatever the presenter supplies; the activity forwards it to the app relaunch.
         */
        fun switchAccountSuccess(selectedUserCustomerProfile: UserCustomerProfile, mode: Int)
        fun switchAccountFailed(errorMessage: String?)
        fun retrieveProfileFailed()
        fun closeView()
        fun showProgress()
        fun hideProgress()
    }

    interface Presenter {
        fun onViewCreated()
        fun onAccountSelected(userCustomerProfile: UserCustomerProfile)
        fun onCancelSelection()
        fun onConfirmSelection(userCustomerProfile: UserCustomerProfile)
        fun onViewResumed()
        fun onSignOutClicked()

        fun onViewStopped()

        fun onViewDestroyed()
    }
}

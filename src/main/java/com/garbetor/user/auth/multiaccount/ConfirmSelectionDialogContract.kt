/*
 * Contract for a dialog that confirms a profile choice: the presenter takes creation, confirm and
 * cancel events, and the view shows a B2B or B2C profile under a select-mode or switch-mode title.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.network.response.account.UserCustomerProfile

interface ConfirmSelectionDialogContract {

    interface View {

        fun initViews()

        fun setB2CView(userCustomerProfile: UserCustomerProfile)

        fun setB2BView(userCustomerProfile: UserCustomerProfile)

        fun confirmSelection(userCustomerProfile: UserCustomerProfile)

        fun setTitleForSelectMode()

        fun setTitleForSwitchMode()

        fun cancelSelection()

    }

    interface Presenter {

        fun onViewCreated()

        fun onConfirmClicked()

        fun onCancelClicked()

    }
}

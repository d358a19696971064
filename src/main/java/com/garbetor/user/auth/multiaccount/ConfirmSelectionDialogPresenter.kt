/*
 * Holds the dialog mode and the selected profile, and tells the view what to draw once its view
 * exists. The view's buttons are wired first, then a title is picked by mode, then a layout is
 * picked by the profile's business model. Clicks are passed back to the view along with the stored
 * profile.
 */
package com.garbetor.user.auth.multiaccount

import com.garbetor.user.network.response.account.UserCustomerProfile

class ConfirmSelectionDialogPresenter(val view: ConfirmSelectionDialogContract.View,
                                      val dialogMode: Int,
                                      val userCustomerProfile: UserCustomerProfile
) : ConfirmSelectionDialogContract.Presenter {

    override fun onViewCreated() {
        view.initViews()
        when(dialogMode) {
            ConfirmSelectionDialogFragment.MODE_SWITCH -> view.setTitleForSwitchMode()
            ConfirmSelectionDialogFragment.MODE_SELECT -> view.setTitleForSelectMode()
        }

        // B2X shares the B2B layout. A business model matching none of these calls no setter, so
        // the layout keeps its inflated defaults.
        when(userCustomerProfile.businessModel) {
            UserAccountUtils.BUSINESS_MODEL_B2C -> view.setB2CView(userCustomerProfile)
            UserAccountUtils.BUSINESS_MODEL_B2B -> view.setB2BView(userCustomerProfile)
            UserAccountUtils.BUSINESS_MODEL_B2X -> view.setB2BView(userCustomerProfile)
        }
    }

    override fun onConfirmClicked() {
        view.confirmSelection(userCustomerProfile)
    }

    override fun onCancelClicked() {
        view.cancelSelection()
    }
}

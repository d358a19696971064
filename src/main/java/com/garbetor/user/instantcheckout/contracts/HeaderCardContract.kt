/*
 * Defines the header card contract. The presenter binds header data and handles the feature switch
 * and the cancel-order link. The view picks one of three descriptions, shows or hides the toggle,
 * and sets its checked state.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.instantcheckout.data.HeaderItemData

interface HeaderCardContract {

    interface View {
        fun setDescriptionInstantCheckoutDisabled()
        fun setDescriptionInstantCheckoutActivated()
        fun setDescriptionInstantCheckoutForNewUserEnroll()
        fun showToggleButton()
        fun hideToggleButton()
        fun setSwitchCheckedState(isChecked: Boolean)
    }

    interface Presenter {
        fun bindData(headerItemData: HeaderItemData)
        fun onInstantCheckoutFeatureSwitchToggled(enabled: Boolean)
        fun onNeedToCancelOrderClicked()
    }
}

/*
 * Binds the instant-checkout header from HeaderItemData. It sets the switch state, the description
 * text and the toggle's visibility, then forwards user toggles and cancel-order clicks to the
 * data's callbacks. bindData must come first, since the handlers read the lateinit data.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.instantcheckout.contracts.HeaderCardContract
import com.garbetor.user.instantcheckout.data.HeaderItemData

class HeaderCardPresenter(val view: HeaderCardContract.View) :
    HeaderCardContract.Presenter {

    private lateinit var headerItemData: HeaderItemData

    override fun bindData(headerItemData: HeaderItemData) {
        this.headerItemData = headerItemData
        view.setSwitchCheckedState(headerItemData.instantCheckoutEnabled)
        setDescriptionText(headerItemData.instantCheckoutEnabled , headerItemData.isToggleSwitchEnabled)
        setVisiblityICToggleSwitch(headerItemData.isToggleSwitchEnabled)
    }

    override fun onInstantCheckoutFeatureSwitchToggled(enabled: Boolean) {
        // The switch is set to the new value before the callback hears about it.
        view.setSwitchCheckedState(enabled)
        headerItemData.instantCheckoutFeatureToggled.invoke(enabled)
    }

    override fun onNeedToCancelOrderClicked() {
        headerItemData.needToCancelOrderClicked.invoke()
    }

    private fun setVisiblityICToggleSwitch(isEnabled : Boolean) {
        if(isEnabled) view.showToggleButton() else view.hideToggleButton()
    }

    /**
     * A hidden switch always gives the new-user enroll text, whatever its on state. A visible
     * switch gives the disabled text when off and the activated text when on. For example, on=true
     * with visible=false gives the enroll text.
     */
    private fun setDescriptionText(toggleSwitchOn : Boolean, toggleSwitchVisible : Boolean){
        if(!toggleSwitchOn && toggleSwitchVisible) {
            view.setDescriptionInstantCheckoutDisabled()
        }else if(!toggleSwitchVisible) {
            view.setDescriptionInstantCheckoutForNewUserEnroll()
        }else {
            view.setDescriptionInstantCheckoutActivated()
        }
    }
}

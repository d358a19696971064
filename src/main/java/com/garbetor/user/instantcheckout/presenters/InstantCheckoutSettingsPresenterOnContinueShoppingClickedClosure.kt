/*
 * Exit action for exitInstantCheckoutSettings that shows the shopping view, either directly or
 * after the confirmation dialog.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.instantcheckout.contracts.InstantCheckoutSettingsContract

internal class InstantCheckoutSettingsPresenterOnContinueShoppingClickedClosure(private val view : InstantCheckoutSettingsContract.View) : (() -> Unit) {
    override fun invoke() {
        view.showShoppingView()
    }
}

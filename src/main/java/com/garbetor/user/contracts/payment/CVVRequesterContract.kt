/*
 * Contract for a dialog that collects a saved card's security code. The presenter receives typed
 * and confirmed codes and answers with empty, invalid or cleared errors, or hands a valid code on
 * through onValidCVVEnterred.
 */
package com.garbetor.user.contracts.payment

/** The security code (CVV) entry of a saved card, checked for the card's type before it is handed on. */
interface CVVRequesterContract {

    interface View {
        fun initView()
        fun showKeyBoard()
        fun setError(error: String)
        fun showCVVEmptyError()
        fun showInValidCVVEnteredError()
        fun clearError()
        fun dismissDialog()
        fun onValidCVVEnterred(cvv: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onCVVEntered(cvv: String)
        fun onConfirmClicked(cvv: String)
        fun onCancelClicked()
    }
}

/*
 * Validates a card security code typed into a dialog and drives the dialog view from the result.
 * Every check goes through validateCVV, which shows an empty or invalid error as a side effect and
 * returns whether the code is all digits of the card type's length. Typing clears the error only
 * on success; confirming dismisses the dialog and hands the code back through the view.
 */
package com.garbetor.user.presenters.payment

import com.garbetor.user.contracts.payment.CVVRequesterContract

/**
 * Presenter for standalone cvv entry view.
 *
 */
class CVVRequesterDialogPresenter(var view: CVVRequesterContract.View,
                                  val cardType: String?,
                                  val initialError : String?) : CVVRequesterContract.Presenter {

    override fun onViewCreated() {
        view.initView()
        // Shows a caller-supplied error before any input.
        initialError?.let { view.setError(it) }
        view.showKeyBoard()
    }

    override fun onCVVEntered(cvv : String) {
        if (validateCVV(cardType, cvv)) {
            view.clearError()
        }
    }

    override fun onConfirmClicked(cvv : String) {
        if (validateCVV(cardType,cvv)) {
            view.dismissDialog()
            view.onValidCVVEnterred(cvv)
        }
    }

    override fun onCancelClicked() {
        view.dismissDialog()
    }

    private fun validateCVV(cardType: String?, cvv: String?): Boolean {
        when {
            cvv.isNullOrBlank() -> view.showCVVEmptyError()
            onlyNumber(cardType, cvv) -> return true
            else                      -> view.showInValidCVVEnteredError()
        }

        return false
    }
    fun onlyNumber(cardType: String?, cvv: String?): Boolean {
        val regex = Regex(IS_ONLY_NUMERIC_REG_EX)
        // Non-digit or empty input fails before the length check, so "12a" fails for every card
        // type.
        return if (cvv != null && regex.matches(cvv)) getCVVLenght(cardType, cvv) else false
    }
    fun getCVVLenght(cardType: String?, cvv: String?): Boolean {
        // For example "1234" passes for "AX" and "123" for "DS", "MA" or "VI"; null or other types
        // need length zero.
        when (cardType) {
            AMEX       -> return cvv?.length == AMEX_CVV_LENGTH
            DISCOVER,
            MASTERCARD,
            VISA       -> return cvv?.length == DEFAULT_CVV_LENGTH
            null       -> return cvv?.length == 0
            else       -> return cvv?.length == 0
        }
    }

    companion object {
        private const val DEFAULT_CVV_LENGTH = 3
        private const val AMEX_CVV_LENGTH = 4
        internal const val IS_ONLY_NUMERIC_REG_EX = "[0-9]+"
        internal const val AMEX = "AX"
        internal const val DISCOVER = "DS"
        internal const val MASTERCARD = "MA"
        internal const val VISA = "VI"
    }
}

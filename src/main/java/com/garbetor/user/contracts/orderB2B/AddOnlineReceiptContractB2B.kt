/*
 * A screen-and-presenter contract for adding an online order's receipt. The presenter takes the
 * order number, email and date as raw strings for validation, text watching and the add click. The
 * view has one error for each failed field check and for each way the add can fail, shows
 * progress, clears fields, and finishes the screen or opens the order summary.
 */
package com.garbetor.user.contracts.orderB2B

/** The add receipt screen's online order (its number, the e-mail address it was placed with and its date) and its presenter. */
interface AddOnlineReceiptContractB2B {

    interface View {
        fun hideKeyboard()
        fun onDataValidationSucceeded()
        fun showInValidOrderValueError()
        fun showInValidEmailValueError()
        fun showInValidDateValueError()
        fun showOutOfRangeDateValueError()
        fun clearFields()
        fun disableClearButton()
        fun enableClearButton()
        fun showProgress()
        fun hideProgress()
        fun finishActivity()
        fun launchOrderSummaryWithSuccessMessage()
        fun showAddReceiptInvalidDataError()
        fun showReceiptAlreadyAddedError()
        fun showAddReceiptUnknownError()
    }

    interface Presenter {
        /**
         * Like the in-store contract, registration and unregistering come as a pair.
         */
        fun registerEventBus()
        fun unregisterEventBus()
        fun validateData(orderNo: String, emailId: String, orderDate: String)
        fun onClearButtonClicked()
        fun handleTextWatcherAfterTextChanged(orderNo: String, emailId: String, orderDate: String)
        fun onAddOnlineReceiptClicked(orderNo: String, emailId: String, orderDate: String)
    }
}

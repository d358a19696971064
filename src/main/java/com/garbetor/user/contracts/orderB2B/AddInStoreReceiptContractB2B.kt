/*
 * A screen-and-presenter contract for adding an in-store receipt. The presenter takes the three
 * fields as raw strings for validation, text watching and submission. The view has a separate
 * error for each failed check (receipt number, amount format, amount above or below its limits,
 * date format and date range) and for each way the add can fail, and it toggles the clear button
 * as text changes.
 */
package com.garbetor.user.contracts.orderB2B

/** The add receipt screen's in-store receipt (its number, pre-tax amount and sale date) and its presenter. */
interface AddInStoreReceiptContractB2B {

    interface View {
        fun hideKeyboard()
        fun onDataValidationSucceeded()
        fun showInValidReceiptValueError()
        fun showInValidPreTaxAmountValueError()
        fun showPreTaxAmountHigherLimitError()
        fun showPreTaxAmountLowerLimitError()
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
         * These come as a pair, registering and unregistering with the event bus.
         */
        fun registerEventBus()
        fun unregisterEventBus()
        fun validateData(receiptNo: String, preTaxAmount: String, saleDate: String)
        fun onClearButtonClicked()
        fun handleTextWatcherAfterTextChanged(receiptNo: String, preTaxAmount: String, saleDate: String)
        fun callInStoreAddReceipt(receiptNo: String, preTaxAmount: String, saleDate: String)
    }
}

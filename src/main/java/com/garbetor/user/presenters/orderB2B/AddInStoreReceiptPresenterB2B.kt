/*
 * Handles the in-store receipt form. It checks the receipt number, pre-tax amount and sale date
 * through AddReceiptHelperB2B, and shows an error on the view for each field that fails. It then
 * splits a valid receipt number into store, register and transaction parts and sends one Receipt
 * in a Retrofit request tagged with the session's user and customer ids. Progress is shown when a
 * request starts and is hidden only in onEventMainThread. The presenter must therefore be
 * registered on the default EventBus while a request is in flight to receive the
 * AddReceiptEventB2B that reports the outcome.
 */
package com.garbetor.user.presenters.orderB2B

import com.garbetor.Environment
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.contracts.orderB2B.AddInStoreReceiptContractB2B
import com.garbetor.user.fragments.b2b.order.AddReceiptHelperB2B
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.AddInStoreReceiptCallbackB2B
import com.garbetor.user.network.b2b.OrderWebInterfaceB2B
import com.garbetor.user.network.b2b.events.order.AddReceiptEventB2B
import com.garbetor.user.network.b2b.request.order.AddInStoreReceiptRequest
import com.garbetor.user.network.b2b.request.order.Receipt

import de.greenrobot.event.EventBus

class AddInStoreReceiptPresenterB2B(//region Variables
        var view: AddInStoreReceiptContractB2B.View, var addReceiptHelper: AddReceiptHelperB2B) : AddInStoreReceiptContractB2B.Presenter {
    /**
     * These four fields hold the parts of the last submitted receipt and are assigned only in
     * callInStoreAddToReceiptApi. Reading any of them before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var registerNumber: String
    lateinit var storeNumber: String
    lateinit var salesDate: String
    lateinit var transactionId: String

    //endregion
    //region AddInStoreReceiptContractB2B.Presenter Implemented Methods
    override fun registerEventBus() {
        // The isRegistered check makes repeated calls harmless, because EventBus rejects
        // registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun unregisterEventBus() {
        // Guarded so that unregistering a presenter that is not registered does nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Every check runs before anything is reported, so every invalid field shows its error in one
     * pass instead of stopping at the first failure.
     */
    override fun validateData(receiptNo: String, preTaxAmount: String, saleDate: String) {
        view.hideKeyboard()

        val isValidNo = addReceiptHelper.isValidReceiptNo(receiptNo)
        val isValidAmount = addReceiptHelper.isValidPreTaxAmount(preTaxAmount)

        var isUnderTheHigherLimit = false
        var isUnderTheLowerLimit = false
        // Limits are checked only for a well-formed amount. Otherwise both stay false, and only
        // the format error is shown below.
        if (isValidAmount) {
            isUnderTheHigherLimit = addReceiptHelper.isPreTaxAmountUnderTheHigherLimit(preTaxAmount)
            isUnderTheLowerLimit = addReceiptHelper.isPreTaxAmountUnderTheLowerLimit(preTaxAmount)
        }

        val isValidDate = addReceiptHelper.isValidDate(saleDate)
        var isDateInRange = false
        // The range check needs a valid date, the same gating used for the amount.
        if (isValidDate) {
            isDateInRange = addReceiptHelper.isDateInRange(saleDate)
        }

        if (isValidNo && isValidAmount && isUnderTheHigherLimit && isUnderTheLowerLimit && isValidDate && isDateInRange) {
            view.onDataValidationSucceeded()
        } else {
            if (!isValidNo) {
                view.showInValidReceiptValueError()
            }

            // At most one amount error is shown, in priority order: format, then upper limit, then
            // lower limit. For example, a well-formed amount above the upper limit shows only the
            // higher-limit error.
            if (!isValidAmount) {
                view.showInValidPreTaxAmountValueError()
            } else if (!isUnderTheHigherLimit) {
                view.showPreTaxAmountHigherLimitError()
            } else if (!isUnderTheLowerLimit) {
                view.showPreTaxAmountLowerLimitError()
            }

            if (!isValidDate) {
                view.showInValidDateValueError()
            } else if (!isDateInRange) {
                view.showOutOfRangeDateValueError()
            }
        }
    }

    override fun onClearButtonClicked() {
        view.clearFields()
    }

    override fun handleTextWatcherAfterTextChanged(receiptNo: String, preTaxAmount: String, saleDate: String) {
        // The clear button is enabled as soon as any field has text and is disabled only when all
        // three are empty.
        if (receiptNo.isEmpty() && preTaxAmount.isEmpty() && saleDate.isEmpty()) {
            view.disableClearButton()
        } else {
            view.enableClearButton()
        }
    }

    override fun callInStoreAddReceipt(receiptNo: String, preTaxAmount: String, saleDate: String) {
        view.showProgress()
        // A 16-character number splits into indexes 0–3 for store, 5–9 for register and 11–15 for
        // transaction. A 15-character number gets a four-character transaction id (11–14). The
        // characters at indexes 4 and 10 are not sent.
        if (receiptNo.length == 16) {
            val storeNumber = receiptNo.substring(0, 4)
            val registerNumber = receiptNo.substring(5, 10)
            val transactionId = receiptNo.substring(11, 16)
            callInStoreAddToReceiptApi(storeNumber, registerNumber, transactionId, preTaxAmount, DateUtils.formatDate(saleDate, "mm/dd/yy", "yyyy-mm-dd"))
        } else if (receiptNo.length == 15) {
            val storeNumber = receiptNo.substring(0, 4)
            val registerNumber = receiptNo.substring(5, 10)
            val transactionId = receiptNo.substring(11, 15)
            callInStoreAddToReceiptApi(storeNumber, registerNumber, transactionId, preTaxAmount, DateUtils.formatDate(saleDate, "mm/dd/yy", "yyyy-mm-dd"))
        } else {
            // Any other length reports an invalid receipt number and sends no request.
            view.showInValidReceiptValueError()
        }
    }
    //endregion

    private fun callInStoreAddToReceiptApi(storeNumber: String, registerNumber: String, transactionId: String, preTaxAmount: String, saleDate: String?) {
        // saleDate may be null here, and toString() turns a null into the text "null" rather than
        // failing.
        this.salesDate = saleDate.toString()
        this.storeNumber = storeNumber
        this.transactionId = transactionId
        this.registerNumber = registerNumber
        val header = HashMap<String, String>()
        header[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().getUserId()
        val receipt = Receipt(storeNumber, registerNumber, transactionId, preTaxAmount, saleDate)

        // The request takes a list, but this presenter always sends exactly one receipt.
        val receiptList = ArrayList<Receipt>()
        receiptList.add(receipt)
        val customerId = UserSession.getInstance().getCustomerAccountId()
        val request = AddInStoreReceiptRequest(customerId, receiptList)
        val url = Environment.getInstance().getCompleteUrl("B2BAddInStoreReceipt", header, 1)
        // enqueue runs the call asynchronously, so this method returns at once, and the progress
        // indicator stays visible until onEventMainThread runs.
        RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java).addInStoreReceipt(url, request).enqueue(AddInStoreReceiptCallbackB2B())
    }


    //region Event Handler
    fun onEventMainThread(event: AddReceiptEventB2B) {
        // By EventBus naming convention this runs on the main thread. Progress is hidden before
        // either branch is taken.
        view.hideProgress()
        if (event.isReceiptAdded) {
            view.finishActivity()
            view.launchOrderSummaryWithSuccessMessage()
        } else {
            // Failures map by HTTP status: 400 or 404 mean the receipt data was rejected, 409
            // means the receipt was already added, and any other code shows the generic error.
            if (event.getServerResponseCode() == 400 || event.getServerResponseCode() == 404) {
                view.showAddReceiptInvalidDataError()
            } else if (event.getServerResponseCode() == 409) {
                view.showReceiptAlreadyAddedError()
            } else {
                view.showAddReceiptUnknownError()
            }
        }
    }
    //endregion
}

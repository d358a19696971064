/*
 * Handles the online-order receipt form, following the same flow as the in-store presenter. It
 * checks order number, email and order date, reformats the date, and sends one OnlineReceipt with
 * the session's user and customer ids through Retrofit. Progress is shown on submit and hidden
 * when an AddReceiptEventB2B arrives in onEventMainThread, so the presenter must stay registered
 * on the default EventBus until the request finishes.
 */
package com.garbetor.user.presenters.orderB2B

import com.garbetor.Environment
import com.garbetor.core.utils.DateUtils
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.contracts.orderB2B.AddOnlineReceiptContractB2B
import com.garbetor.user.fragments.b2b.order.AddReceiptHelperB2B
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.AddOnlineReceiptCallbackB2B
import com.garbetor.user.network.b2b.OrderWebInterfaceB2B
import com.garbetor.user.network.b2b.events.order.AddReceiptEventB2B
import com.garbetor.user.network.b2b.request.order.AddOnlineReceiptRequest
import com.garbetor.user.network.b2b.request.order.OnlineReceipt

import de.greenrobot.event.EventBus

class AddOnlineReceiptPresenterB2B(//region Variables
        var view: AddOnlineReceiptContractB2B.View, var addReceiptHelper: AddReceiptHelperB2B) : AddOnlineReceiptContractB2B.Presenter {
    /**
     * Assigned in callAddOnlineReceiptApi. Reading it before the first submission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var orderNumber: String
    //endregion
    //region AddOnlineReceiptContractB2B.Presenter Implemented Methods
    override fun handleTextWatcherAfterTextChanged(orderNo: String, emailId: String, orderDate: String) {
        // The clear button stays enabled while any field has text.
        if (orderNo.isEmpty() && emailId.isEmpty() && orderDate.isEmpty()) {
            view.disableClearButton()
        } else {
            view.enableClearButton()
        }
    }

    override fun onAddOnlineReceiptClicked(orderNo: String, emailId: String, orderDate: String) {
        view.showProgress()
        // The date is converted with DateUtils.formatDate before the request is built, and
        // progress stays shown until the result event arrives.
        callAddOnlineReceiptApi(orderNo, emailId, DateUtils.formatDate(orderDate, "mm/dd/yy", "yyyy-mm-dd"))
    }
    //endregion
    override fun registerEventBus() {
        // The isRegistered check keeps repeated registration harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun unregisterEventBus() {
        // Unregistering is skipped when the presenter is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClearButtonClicked() {
        view.clearFields()
    }

    /**
     * All checks run first, so each invalid field reports its own error in the same pass.
     */
    override fun validateData(orderNo: String, emailId: String, orderDate: String) {
        view.hideKeyboard()
        val isValidNo = addReceiptHelper.isValidOrderNo(orderNo)

        val isValidEmail = addReceiptHelper.isValidEmail(emailId)

        val isValidDate = addReceiptHelper.isValidDate(orderDate)
        // The range check runs only on a valid date. Otherwise it stays false, and only the format
        // error is shown.
        var isDateInRange = false
        if (isValidDate) {
            isDateInRange = addReceiptHelper.isDateInRange(orderDate)
        }

        if (isValidNo && isValidEmail && isValidDate && isDateInRange) {
            view.onDataValidationSucceeded()
        } else {
            if (!isValidNo) {
                view.showInValidOrderValueError()
            }

            if (!isValidEmail) {
                view.showInValidEmailValueError()
            }

            // At most one date error is shown, and an unreadable date takes priority over an
            // out-of-range date.
            if (!isValidDate) {
                view.showInValidDateValueError()
            } else if (!isDateInRange) {
                view.showOutOfRangeDateValueError()
            }
        }
    }

    private fun callAddOnlineReceiptApi(orderId: String, customerEmailId: String, orderDate: String) {
        orderNumber = orderId
        val header = HashMap<String, String>()
        header[OrderWebInterfaceB2B.USER_ID] = UserSession.getInstance().getUserId()
        // Note the argument order: order id, then date, then email, which differs from this
        // method's parameter order.
        val onlineReceipt = OnlineReceipt(orderId, orderDate, customerEmailId)
        val onlineReceiptList = ArrayList<OnlineReceipt>()
        onlineReceiptList.add(onlineReceipt)
        val customerId = UserSession.getInstance().getCustomerAccountId()
        val request = AddOnlineReceiptRequest(customerId, onlineReceiptList)
        val url = Environment.getInstance().getCompleteUrl("B2BAddOnlineReceipt", header, 1)
        // The call is asynchronous, and the outcome is handled in onEventMainThread.
        RetrofitFactory.defaultBuilder(OrderWebInterfaceB2B::class.java).addOnlineReceipt(url, request).enqueue(AddOnlineReceiptCallbackB2B())
    }


    //region Event Handler
    fun onEventMainThread(event: AddReceiptEventB2B) {
        // Progress is hidden first on both the success and failure paths.
        view.hideProgress()
        if (event.isReceiptAdded) {
            view.finishActivity()
            view.launchOrderSummaryWithSuccessMessage()
        } else {
            // Status 400 or 404 means invalid data, 409 means already added, and any other code
            // shows the generic error.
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

/*
 * Two forms share one screen, and the radio group picks which is shown and which presenter gets
 * the field texts. The inner Form classes are the presenters' views, so the presenters drive the
 * screen through them: field errors, dialogs, clearing and the launch of the purchase history.
 * Every edit, every type switch and the first layout send the shown form's trimmed texts to its
 * presenter's text handler. The add button sends them to validateData, and the view's
 * onDataValidationSucceeded passes the same texts on to the add call. Only the shown form's
 * presenter is registered on the event bus, and neither is registered while the screen is paused.
 */
package com.garbetor.user.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.user.contracts.orderB2B.AddInStoreReceiptContractB2B
import com.garbetor.user.contracts.orderB2B.AddOnlineReceiptContractB2B
import com.garbetor.user.fragments.b2b.order.AddReceiptHelperB2B
import com.garbetor.user.presenters.orderB2B.AddInStoreReceiptPresenterB2B
import com.garbetor.user.presenters.orderB2B.AddOnlineReceiptPresenterB2B
import kotlinx.android.synthetic.main.activity_add_receipt_b2b.*

/**
 * Adds a purchase to a business account's purchase history: an in-store receipt (its number, pre-tax amount and sale
 * date) or an online order (its number, the e-mail address it was placed with and its date), each through its
 * presenter; once added, the purchase history opens with the success message. Opened by the purchase history and the
 * home B2B orders card ("ADD_RECEIPT_BY_METHOD": "Keyboard", or "Scan", which the success message tells).
 */
class AddReceiptActivityB2B : AbstractActivity() {

    // Created with the activity, before onCreate builds the presenters that receive them; as inner
    // classes they reach this activity's views.
    private val inStoreForm = InStoreForm()
    private val onlineForm = OnlineForm()
    private lateinit var inStorePresenter: AddInStoreReceiptPresenterB2B
    private lateinit var onlinePresenter: AddOnlineReceiptPresenterB2B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_receipt_b2b)
        updateToolbarTitle(getString(R.string.add_receipt_title))
        // Each presenter gets its own helper.
        inStorePresenter = AddInStoreReceiptPresenterB2B(inStoreForm, AddReceiptHelperB2B())
        onlinePresenter = AddOnlineReceiptPresenterB2B(onlineForm, AddReceiptHelperB2B())
        // A switch shows the other form's fields, moves the event bus registration to its
        // presenter and hands that presenter the newly shown texts at once.
        receiptTypeGroup.setOnCheckedChangeListener { _, _ ->
            inStoreFields.visibility = if (isInStore()) View.VISIBLE else View.GONE
            onlineFields.visibility = if (isInStore()) View.GONE else View.VISIBLE
            listen()
            afterTextChanged()
        }
        // One watcher serves all six fields and always reports the shown form's texts, whichever
        // field was edited.
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = this@AddReceiptActivityB2B.afterTextChanged()
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        listOf(editReceiptNumber, editPreTaxAmount, editSaleDate, editOrderNumber, editEmail, editOrderDate).forEach { it.addTextChangedListener(watcher) }
        buttonClear.setOnClickListener { if (isInStore()) inStorePresenter.onClearButtonClicked() else onlinePresenter.onClearButtonClicked() }
        buttonAddReceipt.setOnClickListener {
            if (isInStore()) inStorePresenter.validateData(text(editReceiptNumber), text(editPreTaxAmount), text(editSaleDate))
            else onlinePresenter.validateData(text(editOrderNumber), text(editEmail), text(editOrderDate))
        }
        // Lets the presenter see the starting texts before any typing.
        afterTextChanged()
    }

    override fun onResume() {
        super.onResume()
        // Registers the shown form's presenter again after onPause dropped both.
        listen()
    }

    override fun onPause() {
        inStorePresenter.unregisterEventBus()
        onlinePresenter.unregisterEventBus()
        super.onPause()
    }

    // Any other checked id counts as the online form, including none checked (-1).
    private fun isInStore() = receiptTypeGroup.checkedRadioButtonId == R.id.radioInStoreReceipt

    // Every text handed to a presenter is trimmed.
    private fun text(field: android.widget.EditText) = field.text.toString().trim()

    /** Only the shown form's presenter hears the answer. */
    private fun listen() {
        // Unregisters the other presenter first, so the two never listen at the same time.
        if (isInStore()) {
            onlinePresenter.unregisterEventBus()
            inStorePresenter.registerEventBus()
        } else {
            inStorePresenter.unregisterEventBus()
            onlinePresenter.registerEventBus()
        }
    }

    private fun afterTextChanged() {
        if (isInStore()) inStorePresenter.handleTextWatcherAfterTextChanged(text(editReceiptNumber), text(editPreTaxAmount), text(editSaleDate))
        else onlinePresenter.handleTextWatcherAfterTextChanged(text(editOrderNumber), text(editEmail), text(editOrderDate))
    }

    /** What both forms show alike. */
    private open inner class Form {
        fun hideKeyboard() = hideVirtualKeypad()
        fun disableClearButton() {
            buttonClear.isEnabled = false
        }
        fun enableClearButton() {
            buttonClear.isEnabled = true
        }
        fun showProgress() = showProgressDialog()
        fun hideProgress() = hideProgressDialog()
        fun finishActivity() = finish()
        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, the activities above an existing purchase history, this
         * one included, are finished. The history then starts again with these extras, which it
         * reads in onCreate.
         */
        fun launchOrderSummaryWithSuccessMessage() {
            startActivity(Intent(this@AddReceiptActivityB2B, OrderSummaryActivityB2B::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("IS_LAUNCH_FROM_ADD_RECEIPT_SUCCESS", true)
                .putExtra("IS_LAUNCH_FROM_ADD_RECEIPT_SCAN", "Scan" == intent.getStringExtra("ADD_RECEIPT_BY_METHOD")))
        }
        fun showAddReceiptInvalidDataError() = showInfoDialog(getString(R.string.add_receipt_title), getString(R.string.add_receipt_error_not_found))
        fun showReceiptAlreadyAddedError() = showInfoDialog(getString(R.string.add_receipt_title), getString(R.string.add_receipt_error_already_added))
        fun showAddReceiptUnknownError() = showInfoDialog(getString(R.string.add_receipt_title), getString(R.string.add_receipt_error_unknown))
        /**
         * Both date errors go to dateField, which the online form points at its order date.
         */
        fun showInValidDateValueError() = dateField().setError(getString(R.string.add_receipt_error_date))
        fun showOutOfRangeDateValueError() = dateField().setError(getString(R.string.add_receipt_error_date_range))
        open fun dateField() = editSaleDate
    }

    private inner class InStoreForm : Form(), AddInStoreReceiptContractB2B.View {
        /**
         * Sends the same trimmed texts that were just validated to the in-store add call.
         */
        override fun onDataValidationSucceeded() =
            inStorePresenter.callInStoreAddReceipt(text(editReceiptNumber), text(editPreTaxAmount), text(editSaleDate))
        override fun showInValidReceiptValueError() = editReceiptNumber.setError(getString(R.string.add_receipt_error_receipt_number))
        override fun showInValidPreTaxAmountValueError() = editPreTaxAmount.setError(getString(R.string.add_receipt_error_amount))
        override fun showPreTaxAmountHigherLimitError() = editPreTaxAmount.setError(getString(R.string.add_receipt_error_amount_higher))
        override fun showPreTaxAmountLowerLimitError() = editPreTaxAmount.setError(getString(R.string.add_receipt_error_amount_lower))
        /**
         * Clears only this form's fields. Each clear fires the shared watcher, so the presenter
         * sees the emptied form.
         */
        override fun clearFields() = listOf(editReceiptNumber, editPreTaxAmount, editSaleDate).forEach { it.text.clear() }
    }

    private inner class OnlineForm : Form(), AddOnlineReceiptContractB2B.View {
        override fun onDataValidationSucceeded() =
            onlinePresenter.onAddOnlineReceiptClicked(text(editOrderNumber), text(editEmail), text(editOrderDate))
        override fun showInValidOrderValueError() = editOrderNumber.setError(getString(R.string.orders_search_validation_order_number))
        override fun showInValidEmailValueError() = editEmail.setError(getString(R.string.add_receipt_error_email))
        override fun clearFields() = listOf(editOrderNumber, editEmail, editOrderDate).forEach { it.text.clear() }
        /**
         * Online date errors land on the order date field instead of the sale date.
         */
        override fun dateField() = editOrderDate
    }
}

/*
 * Both save and remove run their service calls on scope and report to done. A Result with no
 * exception counts as success.
 */
package com.garbetor.user.activities

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.user.model.payments.PaymentCardB2B
import com.garbetor.user.utils.PaymentsNetworkUtilsB2B
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * Manages a saved payment method of the business account in use, given as "PaymentEdit" (with its category,
 * "PaymentMethodCategory", and its Text2Confirm number, "ExistingT2CNumber"): renames it or removes it (after a
 * confirmation). The screen closes with RESULT_OK once the service has done it, and shows the service's reason when not.
 */
class ManageCardActivity : AbstractActivity() {

    /**
     * Main-thread scope for the service calls, cancelled with the screen in onDestroy.
     */
    private val scope = MainScope()
    private lateinit var payment: PaymentCardB2B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_card)
        setToolBarTitle(getString(R.string.manage_card_title))
        // A missing extra, or one that isn't a PaymentCardB2B, finishes the screen and returns
        // from onCreate before any view is filled.
        payment = intent.getSerializableExtra("PaymentEdit") as? PaymentCardB2B ?: return finish()
        findViewById<TextView>(R.id.tv_manage_card_number).text =
                getString(R.string.payment_number_b2b, payment.cardType.orEmpty(), payment.lastFourDigits.orEmpty())
        findViewById<TextView>(R.id.tv_manage_card_t2c).text = intent.getStringExtra("ExistingT2CNumber")
                ?.let { getString(R.string.manage_card_t2c, it) } ?: getString(R.string.manage_card_no_t2c)
        findViewById<EditText>(R.id.et_manage_card_nickname).setText(payment.nickName)
        findViewById<TextView>(R.id.bt_save_card).setOnClickListener { save() }
        // Removal starts only from the confirm button; cancel just closes the dialog.
        findViewById<TextView>(R.id.bt_remove_card).setOnClickListener {
            AlertDialog.Builder(this)
                    .setMessage(R.string.manage_card_remove_confirmation)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.manage_card_remove) { _, _ -> remove() }
                    .create().show()
        }
    }

    private fun save() {
        hideVirtualKeypad()
        // The name is written into the held payment itself, so after a failed save the new name is
        // still there for a retry.
        payment.nickName = findViewById<EditText>(R.id.et_manage_card_nickname).text.toString().trim()
        showNonCancellableProgressDialog(getString(R.string.loading))
        PaymentsNetworkUtilsB2B.callUpdatePayment(payment, scope) { done(it.exceptionOrNull()) }
    }

    private fun remove() {
        showNonCancellableProgressDialog(getString(R.string.loading))
        // Only the payment's id is sent for removal.
        PaymentsNetworkUtilsB2B.callDeletePayment(payment.paymentId, scope) { done(it.exceptionOrNull()) }
    }

    /**
     * Shared by save and remove, so both end the same way.
     */
    private fun done(failure: Throwable?) {
        hideProgressDialog()
        if (failure == null) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // Shows the failure's own message, or the generic one when it has none; the screen
            // stays open.
            findViewById<TextView>(R.id.tv_manage_card_error).text = failure.message ?: getString(R.string.generic_default_error_msg)
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}

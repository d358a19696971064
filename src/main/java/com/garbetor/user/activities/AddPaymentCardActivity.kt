/*
 * Fills the form from the card passed in, then save checks the expiry, copies the card with the
 * new values and sends the copy through PaymentsNetworkUtils on scope. The callback either shows
 * an error or closes the screen. The scope lives as long as the screen and is cancelled in
 * onDestroy, so the update call's work ends with it.
 */
package com.garbetor.user.activities

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.user.model.payments.PaymentCard
import com.garbetor.user.utils.PaymentsNetworkUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import java.util.Calendar

/**
 * Changes a saved payment card, given as "PaymentCard": its nickname and expiry. The fields are checked before the
 * payment cards service is asked; the screen closes with RESULT_OK once the card is changed.
 */
class AddPaymentCardActivity : AbstractActivity() {

    /**
     * Main-thread coroutine scope handed to the update call, shared by every save from this
     * screen.
     */
    private val scope = MainScope()
    private lateinit var card: PaymentCard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_payment_card)
        setToolBarTitle(getString(R.string.edit_payment_card_title))
        // A missing extra, or one that isn't a PaymentCard, falls back to an empty card, so the
        // form opens blank.
        card = intent.getSerializableExtra("PaymentCard") as? PaymentCard ?: PaymentCard()
        // A null last-four shows as an empty mask value.
        findViewById<TextView>(R.id.card_number_label).text = getString(R.string.masked_credit_card, card.cardNumberLast4 ?: "")
        findViewById<EditText>(R.id.card_nickname).setText(card.cardNickName)
        findViewById<EditText>(R.id.card_expiry_month).setText(card.cardExpiryMonth)
        findViewById<EditText>(R.id.card_expiry_year).setText(card.cardExpiryYear)
        findViewById<TextView>(R.id.card_save).setOnClickListener { save() }
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    /** Checks the expiry (a month 1 to 12 of a 4-digit year, not before this month), then sends the card. */
    private fun save() {
        hideVirtualKeypad()
        val month = text(R.id.card_expiry_month).toIntOrNull()
        // Only a year of exactly four characters is parsed; "24" gives null and the invalid-expiry
        // message.
        val year = text(R.id.card_expiry_year).takeIf { it.length == 4 }?.toIntOrNull()
        val now = Calendar.getInstance()
        // 0 stands for no problem; any other value is the message resource to show.
        val problem = when {
            month == null || month !in 1..12 || year == null -> R.string.payment_card_expiry_invalid
            // Compares counts of months. Calendar.MONTH counts from 0, hence the + 1. A card for
            // month 3 of this year gives the same total as the current month when it is March, and
            // passes. In April the current total is one higher, and the card is expired.
            year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1 -> R.string.payment_card_expired
            else -> 0
        }
        val error = findViewById<TextView>(R.id.card_error)
        if (problem != 0) {
            error.setText(problem)
            return
        }
        // Clears a message left by an earlier attempt.
        error.text = ""
        // copy keeps the card's other fields. The month is padded to two digits, so 3 is sent as
        // "03".
        val changed = card.copy(cardNickName = text(R.id.card_nickname), cardExpiryMonth = String.format("%02d", month),
                cardExpiryYear = year.toString())
        showNonCancellableProgressDialog(getString(R.string.loading))
        PaymentsNetworkUtils.callUpdatePaymentCard(changed, scope) { payments ->
            hideProgressDialog()
            // A null answer means the update failed, and the form stays open for another try.
            if (payments == null) {
                error.setText(R.string.generic_default_error_msg)
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}

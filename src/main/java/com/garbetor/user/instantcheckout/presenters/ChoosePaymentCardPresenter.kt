/*
 * Fills one payment-card row from its PaymentCardItemData and routes the row's default toggle and
 * edit action back through the callbacks stored in that data. bindData must run before the click
 * handlers, since it sets the lateinit field they read.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.contracts.ChoosePaymentCardContract

class ChoosePaymentCardPresenter(val view: ChoosePaymentCardContract.View) :
    ChoosePaymentCardContract.Presenter {

    private lateinit var paymentCardItemData: PaymentCardItemData

    override fun bindData(paymentCardItemData: PaymentCardItemData) {
        this.paymentCardItemData = paymentCardItemData
        paymentCardItemData.paymentCard.let {
            // Cards of type PBA, matched ignoring case, hide the detail views instead of being
            // filled.
            if ("PBA".equals(it.cardType, true))
                view.hideViews()
            else {
                it.cardNickName?.let { nickName -> view.setCardNickName(nickName) }
                it.cardNumberLast4?.let { last4 -> view.setMaskedCardNumber("**** $last4") }
                val expiryMonth = it.cardExpiryMonth ?: ""
                // Keeps the year from its third character on, so "2027" becomes "27".
                val expiryYear = it.cardExpiryYear?.substring(2) ?: ""
                setCardExpiry(expiryMonth, expiryYear)
                view.setCardIcon(it.cardType ?: "")
                if (it.instantCheckoutDefault == true) view.setInstantDefaultButtonChecked()
                else view.setInstantDefaultButtonUnChecked()
            }
        }
    }

    private fun setCardExpiry(expiryMonth: String, expiryYear: String) {
        // Expiry shows only when both parts are non-blank, for example "08/27"; otherwise the view
        // is left untouched.
        if (expiryMonth.isBlank().not() && expiryYear.isBlank().not())
            view.setCardExpiry("$expiryMonth/$expiryYear")
    }

    override fun onInstantDefaultButtonCheckChanged(isChecked: Boolean) {
        paymentCardItemData.let {
            // Only a change away from the card's stored flag calls makeSelection with the row
            // position.
            if (isChecked != it.paymentCard.instantCheckoutDefault)
                it.makeSelection?.invoke(it.position)
        }
    }

    override fun onEditActionClicked() {
        paymentCardItemData.apply {
            editAction?.invoke(position)
        }
    }
}

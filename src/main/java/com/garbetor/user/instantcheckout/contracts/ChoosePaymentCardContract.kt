/*
 * Pairs the view and presenter for one payment card. bindData feeds in card data, and the view
 * shows the nickname, masked number, expiry and an icon chosen by card type. The view also sets
 * the default toggle or hides its views.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.data.payment.PaymentCardItemData

interface ChoosePaymentCardContract {
    interface View {
        fun setCardNickName(nickName: String)
        fun setMaskedCardNumber(maskedCardNumber: String)
        fun setCardExpiry(expiry: String)
        fun setCardIcon(creditCardType: String)
        fun setInstantDefaultButtonChecked()
        fun setInstantDefaultButtonUnChecked()
        fun hideViews()
    }

    interface Presenter {
        fun bindData(paymentCardItemData: PaymentCardItemData)
        fun onInstantDefaultButtonCheckChanged(checked: Boolean)
        fun onEditActionClicked()
    }
}

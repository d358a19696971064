/*
 * Defines the view and presenter for a saved payment card row. bindData feeds in card data. The
 * view shows or hides the nickname, the expiry, three address lines and a billing-address-required
 * message. It also marks the card as selected, enabled or disabled, and shows more options.
 * editPressed and deletePressed each take an id and return a Boolean.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.data.payment.PaymentCardItemData

interface PaymentMethodCardContract {
    interface View {
        fun setCardNickName(nickName: String)
        fun hideCardNickName()
        fun setMaskedCardNumber(cardNumber: String)
        fun setCardExpiry(expiry: String)
        fun hideCardExpiry()
        fun setCardIcon(cardType: String)
        fun setCardAsSelectedText()
        fun setCardDisabled()
        fun setCardEnabled()
        fun setAddressLine1(addressLine1: String)
        fun hideAddressLine1()
        fun setAddressLine2(addressLine2: String)
        fun hideAddressLine2()
        fun setAddressLine3(addressLine3: String)
        fun hideAddressLine3()
        fun showMoreOptions()
        fun editPressed(id: Int) : Boolean
        fun deletePressed(id: Int) : Boolean
        fun showBillingAddressRequiredMessage()
        fun hideBillingAddressRequiredMessage()
    }

    interface Presenter {
        fun bindData(cardData: PaymentCardItemData)
        fun onMoreOptionsClicked()
        fun onEditPressed()
        fun onDeletePressed()
        fun onBillingAddressRequiredClicked()
    }
}

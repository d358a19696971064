/*
 * Fills a payment card row from its item data, showing or hiding the nickname, last four digits,
 * expiry, billing address, icon and enabled state on the view. The bound item is kept so that
 * edit, delete and billing-address-required taps can call back with its position. Taps that arrive
 * before any bind do nothing.
 */
package com.garbetor.user.instantcheckout.presenters

import com.garbetor.user.data.payment.PaymentCardItemData
import com.garbetor.user.instantcheckout.contracts.PaymentMethodCardContract
import com.garbetor.user.model.payments.BillingAddress

class PaymentMethodCardPresenter(
        val view: PaymentMethodCardContract.View
) : PaymentMethodCardContract.Presenter {

    private var cardItemData: PaymentCardItemData? = null

    override fun bindData(cardData: PaymentCardItemData) {
        cardItemData = cardData
        val cardNickName = cardData.paymentCard.cardNickName
        if (cardNickName != null) {
            view.setCardNickName(cardNickName)
        } else {
            view.hideCardNickName()
        }
        val maskedCardNumber = cardData.paymentCard.cardNumberLast4
        // With no last four digits the view's number field is left as it was, not hidden.
        if (maskedCardNumber != null) {
            view.setMaskedCardNumber(maskedCardNumber)
        }
        // A missing month becomes empty, which hides the expiry in setCardExpiry.
        val cardExpiryMonth = cardData.paymentCard.cardExpiryMonth ?: ""
        // Keeps the year from its third character onward, so 2027 becomes 27. A two-character year
        // becomes empty and the expiry is hidden.
        val cardExpiryYear = cardData.paymentCard.cardExpiryYear?.substring(2) ?: ""
        this.setCardExpiry(cardExpiryMonth, cardExpiryYear)
        val cardAddressData = cardData.paymentCard.billingAddress
        // With no billing address, all three address lines are left as they were.
        if (cardAddressData != null) {
            this.setCardAddressData(cardAddressData)
        }
        view.setCardAsSelectedText()
        val cardType = cardData.paymentCard.cardType
        view.setCardIcon(cardType ?: "")
        if (cardData.enableCard) {
            view.setCardEnabled()
        } else {
            view.setCardDisabled()
        }
    }

    override fun onMoreOptionsClicked() {
        view.showMoreOptions()
    }

    override fun onBillingAddressRequiredClicked() {
        // A billing-address-required tap reuses the edit action with the bound item's position, so
        // it opens the same flow as edit.
        cardItemData?.let { cardItemData ->
            cardItemData.editAction?.invoke(cardItemData.position)
        }
    }

    override fun onEditPressed() {
        cardItemData?.let { cardItemData ->
            cardItemData.editAction?.invoke(cardItemData.position)
        }
    }

    override fun onDeletePressed() {
        cardItemData?.let { cardItemData ->
            cardItemData.deleteAction?.invoke(cardItemData.position)
        }
    }

    private fun setCardExpiry(expiryMonth: String, expiryYear: String) {
        // Either part being blank hides the expiry. Month 08 with year 27 shows 08/27.
        if (expiryMonth.isBlank() || expiryYear.isBlank()) {
            view.hideCardExpiry()
        } else {
            view.setCardExpiry("$expiryMonth/$expiryYear")
        }
    }

    private fun setCardAddressData(billingAddress: BillingAddress) {
        val addressLine1 = billingAddress.postalDetails?.addressLine1
        // A missing first line is what shows the billing-address-required message, even when the
        // other lines are present.
        if (addressLine1 != null) {
            view.setAddressLine1(addressLine1)
            view.hideBillingAddressRequiredMessage()
        } else {
            view.hideAddressLine1()
            view.showBillingAddressRequiredMessage()
        }
        val addressLine2 = billingAddress.postalDetails?.addressLine2
        if (addressLine2 != null) {
            view.setAddressLine2(addressLine2)
        } else {
            view.hideAddressLine2()
        }
        val addressLine3City = billingAddress.postalDetails?.city ?: ""
        val addressLine3State = billingAddress.postalDetails?.state ?: ""
        val addressLine3ZipCode = billingAddress.postalDetails?.zipCode ?: ""
        // This always contains a space, but isBlank still counts it as blank when state and zip
        // are both empty.
        val remainingAddress = "$addressLine3State $addressLine3ZipCode"

        // With an empty city and state TX with zip 78701 the line is "TX 78701". With city
        // Springfield and an empty state and zip it is "Springfield". With all three empty it is
        // "".
        val addressLine3 = if (addressLine3City.isBlank() && remainingAddress.isBlank()) {
            ""
        } else {
            if (addressLine3City.isBlank()) {
                remainingAddress
            } else {
                if (remainingAddress.isBlank()) {
                    addressLine3City
                } else {
                    "$addressLine3City, $addressLine3State $addressLine3ZipCode"
                }
            }

        }
        view.setAddressLine3(addressLine3)
    }
}

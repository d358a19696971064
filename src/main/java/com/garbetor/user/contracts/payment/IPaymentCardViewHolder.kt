/*
 * Holder of one payment row, filled by the presenter. It shows the last four digits, an optional
 * title and expiry that can be hidden, up to three address lines, an image resource and the
 * default mark. It also has a PayPal form that takes the account's nickname and id.
 */
package com.garbetor.user.contracts.payment

/** A row of the payment cards list that shows one saved card or PayPal account. */
interface IPaymentCardViewHolder {
    fun setCardNumberLast4(cardNumber: String)
    fun setCardTitle(title: String)
    fun hideCardTitle()
    fun alterAlignmentOfCardNumberAndExpiry()
    fun setExpiryMonthYear(expiryMonthYear: String)
    fun hideExpiryFields()
    fun setAddressLine1(addressLine1: String)
    fun setAddressLine2(addressLine2: String)
    fun setAddressLine3(addressLine3: String)
    fun setCardImage(resId: Int)
    fun setAsDefault()
    fun isPayPalAccount(nickName: String, paypalAccountID: String)
}

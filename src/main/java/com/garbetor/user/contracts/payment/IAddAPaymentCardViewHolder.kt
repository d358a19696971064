/*
 * Lets the presenter set the description text of the add-card row.
 */
package com.garbetor.user.contracts.payment

/** The row of the payment cards list that offers to add a card. */
interface IAddAPaymentCardViewHolder {
    fun setSavedCreditCardDescription(description: String)
}

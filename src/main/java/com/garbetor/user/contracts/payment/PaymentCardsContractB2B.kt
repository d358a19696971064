/*
 * Pairs the business payments screen with its presenter. The presenter owns the list data and
 * answers the adapter with a total count, a view type per position, a list type per view type and
 * the CardExtraData of each row. The View shows changes by a full update, by removing one row or
 * by inserting a range. Row buttons call back into the presenter, which sends the View to the add,
 * manage, authorization or text-confirm screens, or to a payment's purchases.
 */
package com.garbetor.user.contracts.payment

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.model.payments.PaymentCardB2B
import com.garbetor.user.utils.PaymentsListType

/** The business payments screen: a business account's payment methods of one category, a page at a time. */
interface PaymentCardsContractB2B {

    interface View {
        fun setPaymentsListVisibility(isVisible: Boolean)
        fun setPaymentsProgressBarVisibility(isVisible: Boolean)
        fun updatePaymentsList()
        /**
         * Removing by position and inserting a range change only the affected rows, while
         * updatePaymentsList redraws every row.
         */
        fun removePaymentsListItem(position: Int)
        fun insertPaymentsListRange(startPosition: Int, count: Int)
        fun setPaymentsListViewToTop()
        fun displayAddEditPaymentActivity(paymentToEdit: PaymentCardB2B?)
        /**
         * The payment and the t2c number may be null; the payment type may not.
         */
        fun displayManageCardsActivity(paymentToEdit: PaymentCardB2B?, t2cNumber: String?, paymentType: String)
        fun displayStopAllAuthorizationsDialog()
        fun displaySetupAuthorizationActivity(paymentToEdit: PaymentCardB2B?)
        fun displayResendText2ConfirmSuccessMessage()
        fun displayEditText2ConfirmActivity(paymentToEdit: PaymentCardB2B?, t2cNumber: String?)
        fun displayViewPurchasesActivity(searchByType: String, searchByTypeForApi: String, searchCriteria: String)
        fun stopAllAuthorizationsSuccess()
        fun showInfoDialog(message: String)
        fun onBackPressed()
    }

    interface Presenter {
        fun viewCreated()
        fun viewDestroyed()
        fun backPressed()
        fun resetAndUpdatePaymentsList()
        fun getPaymentMethod(): String
        fun getPaymentListType(): PaymentsListType
        fun getPaymentsTotalListCount(): Int
        fun getPaymentsViewType(position: Int): Int
        /**
         * Returns null when the view type matches no list type.
         */
        fun getPaymentsListTypeFromViewType(viewType: Int): PaymentsListType?
        fun getPaymentsListData(position: Int): CardExtraData?

        /** Whether a card of the list has its purchases authorized (the header then offers to stop them all). */
        fun hasAuthorizedPayments(): Boolean

        /** The rows' buttons. */
        fun addPaymentPressed()
        fun managePaymentPressed(payment: PaymentCardB2B)
        fun setupAuthorizationPressed(payment: PaymentCardB2B)
        fun stopAllAuthorizationsPressed()
        fun stopAllAuthorizationsConfirmationPressed()
        fun fetchMorePayments()
    }
}

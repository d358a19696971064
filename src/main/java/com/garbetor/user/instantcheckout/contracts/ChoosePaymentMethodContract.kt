/*
 * Defines the payment method picker's view and presenter. It follows the address picker's shape,
 * except that add and edit share one resume call, resumeAfterAddOrEdit, and showAddPayment takes
 * no default item.
 */
package com.garbetor.user.instantcheckout.contracts

import com.garbetor.user.model.payments.PaymentCard

interface ChoosePaymentMethodContract {

    interface View {
        fun initView()
        fun updateView()
        fun showErrorView()
        fun hideErrorView()
        fun showProgressDialog()
        fun hideProgressDialog()
        fun finishActivity()
        fun showEditPayment(paymentCard: PaymentCard)
        fun showAddPayment()
        /**
         * Returns the chosen card together with the total number of saved cards.
         */
        fun save(paymentCard: PaymentCard, totalNumberOfPaymentCards : Int)
    }

    interface Presenter {
        fun onViewCreated()
        fun onViewDestroyed()
        fun onSelectClicked()
        fun onPaymentItemSelected(position: Int)
        fun onLoadMoreTriggered()
        fun onEditPaymentClicked(position: Int)
        fun onAddNewPaymentClicked()
        fun resumeAfterAddOrEdit()
    }
}

/*
 * Backs the add-card row of the payment card list. Its button forwards taps to the presenter, and
 * the presenter sets the saved-card description through the contract.
 */
package com.garbetor.user.adapters

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbetor.R
import com.garbetor.user.contracts.payment.IAddAPaymentCardViewHolder
import com.garbetor.user.presenters.payment.PaymentCardsPresenter

class AddAPaymentCardViewHolder(itemView: View,
                                presenter: PaymentCardsPresenter)
    : RecyclerView.ViewHolder(itemView), IAddAPaymentCardViewHolder{

    init {
        // The listener is attached once when the holder is created, so it stays bound to this
        // presenter for every rebind.
        itemView.findViewById<Button>(R.id.btn_add_card).setOnClickListener {
            presenter.addNewPaymentCard()
        }
    }

    override fun setSavedCreditCardDescription(description: String) {
        itemView.findViewById<TextView>(R.id.tv_saved_card_desc).text = description
    }
}

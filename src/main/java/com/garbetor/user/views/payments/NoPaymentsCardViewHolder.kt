/*
 * The holder casts its bound data to NoPaymentsItemData, and the card picks one of two messages by
 * the category's payment method.
 */
package com.garbetor.user.views.payments

import android.content.Context
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.payments.NoPaymentsItemData

/** The row of a payment category with nothing saved. */
class NoPaymentsCardViewHolder(context: Context) : CardBaseViewHolder<NoPaymentsCardViewHolder.NoPaymentsCard>(NoPaymentsCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? NoPaymentsItemData)
    }

    class NoPaymentsCard(context: Context) : CardBaseView<NoPaymentsItemData>(context) {

        override val cardLayoutId: Int
            get() = R.layout.item_no_payments_b2b

        override val cardRegistersForEvents: Boolean
            get() = false

        override fun onInit() {
        }

        override fun onBindData(cardData: NoPaymentsItemData?) {
            // Only "cc" gets the payment cards message. Any other method, or null data (including
            // data of another type), gets the general payment methods message, and this card is
            // never hidden.
            findViewById<TextView>(R.id.tv_no_payments).setText(
                    if (cardData?.paymentMethod == "cc") R.string.no_payment_cards_b2b else R.string.no_payment_methods_b2b)
        }
    }
}

/*
 * The header takes everything from the presenter carried by its PaymentsItemData. The list type
 * picks the title, and the add and stop-all buttons call back into the presenter. Without a
 * presenter the card is hidden, and a later bind that has one shows it again.
 */
package com.garbetor.user.views.payments

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.payments.PaymentsItemData
import com.garbetor.user.utils.PaymentsListType

/** The business payments screen's header: the category, adding one, and for cards, stopping all authorizations. */
class PaymentMethodHeaderCardHolder(context: Context) : CardBaseViewHolder<PaymentMethodHeaderCardHolder.HeaderCard>(HeaderCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PaymentsItemData)
    }

    class HeaderCard(context: Context) : CardBaseView<PaymentsItemData>(context) {

        override val cardLayoutId: Int
            get() = R.layout.item_payment_header_b2b

        override val cardRegistersForEvents: Boolean
            get() = false

        override fun onInit() {
        }

        override fun onBindData(cardData: PaymentsItemData?) {
            val presenter = cardData?.presenter ?: return hideCard()
            showCard()
            // Only PAYMENT_CC counts as the card list; any other type gets the general title and
            // never shows stop-all.
            val cards = presenter.getPaymentListType() == PaymentsListType.PAYMENT_CC
            findViewById<TextView>(R.id.tv_payment_header_title).setText(
                    if (cards) R.string.payment_cards_b2b_header else R.string.payment_methods_b2b_header)
            findViewById<Button>(R.id.bt_add_payment).setOnClickListener { presenter.addPaymentPressed() }
            val stopAll = findViewById<Button>(R.id.bt_stop_all_authorizations)
            // Stop-all is offered only when the presenter reports an authorized payment. This is
            // checked at bind time, so the header must be bound again for a change to show.
            setViewVisible(stopAll, cards && presenter.hasAuthorizedPayments())
            stopAll.setOnClickListener { presenter.stopAllAuthorizationsPressed() }
        }
    }
}

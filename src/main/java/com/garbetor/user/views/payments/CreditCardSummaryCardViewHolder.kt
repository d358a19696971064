/*
 * The holder casts its bound data to PaymentsItemData and passes it to the inner card, which draws
 * item_payment_summary_b2b. The card reads the payment from that data and routes Manage and
 * authorization taps to the data's presenter. Subclasses for the other payment categories reuse
 * this card unchanged.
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

/**
 * A saved payment method of a business account: its nickname, number and expiry (a card) or balance, and Manage;
 * a card whose purchases are not authorized offers to set that up. The other categories' rows show theirs alike.
 */
open class CreditCardSummaryCardViewHolder(context: Context) : CardBaseViewHolder<CreditCardSummaryCardViewHolder.PaymentSummaryCard>(PaymentSummaryCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // Data of any other type arrives as null, which hides the card.
        baseView.bindData(cardData as? PaymentsItemData)
    }

    class PaymentSummaryCard(context: Context) : CardBaseView<PaymentsItemData>(context) {

        override val cardLayoutId: Int
            get() = R.layout.item_payment_summary_b2b

        override val cardRegistersForEvents: Boolean
            get() = false

        override fun onInit() {
        }

        override fun onBindData(cardData: PaymentsItemData?) {
            // No payment hides the card. showCard undoes a hide left by an earlier bind of the
            // same reused view.
            val payment = cardData?.payment ?: return hideCard()
            showCard()
            // Only the payment method "cc" counts as a card, for both expiry and authorization.
            val card = payment.paymentMethod == "cc"
            // An empty or missing nickname falls back to the card type; if both are missing, the
            // label is empty.
            findViewById<TextView>(R.id.tv_payment_nickname).text = payment.nickName.orEmpty().ifEmpty { payment.cardType.orEmpty() }
            findViewById<TextView>(R.id.tv_payment_number).text = context.getString(R.string.payment_number_b2b, payment.cardType.orEmpty(), payment.lastFourDigits.orEmpty())
            // The card's expiry comes first when its month is set, then a balance if there is one,
            // otherwise the line is blank. For example, a card with no expiry month but with a
            // balance shows the balance.
            findViewById<TextView>(R.id.tv_payment_detail).text = when {
                card && payment.expiryMonth != null -> context.getString(R.string.payment_expiry_b2b, payment.expiryMonth, payment.expiryYear)
                payment.balance != null -> context.getString(R.string.payment_balance_b2b, payment.balance)
                else -> ""
            }
            findViewById<Button>(R.id.bt_manage_payment).setOnClickListener { cardData.presenter.managePaymentPressed(payment) }
            val authorize = findViewById<Button>(R.id.bt_setup_authorization)
            // The listener is set even while the button is hidden; the button shows only for cards
            // not yet authorized.
            setViewVisible(authorize, card && !payment.isAuthorized)
            authorize.setOnClickListener { cardData.presenter.setupAuthorizationPressed(payment) }
        }
    }
}

/*
 * Binding this row is what triggers paging: the card draws item_fetch_payments_b2b and, on every
 * bind, asks the data's presenter for more payments.
 */
package com.garbetor.user.views.payments

import android.content.Context
import com.garbetor.R
import com.garbetor.core.views.cards.base.CardBaseView
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.payments.PaymentsItemData

/** The last row while more payments are saved than shown: shown, it fetches the next page. */
class FetchPaymentsCardViewHolder(context: Context) : CardBaseViewHolder<FetchPaymentsCardViewHolder.FetchPaymentsCard>(FetchPaymentsCard(context)) {

    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? PaymentsItemData)
    }

    class FetchPaymentsCard(context: Context) : CardBaseView<PaymentsItemData>(context) {

        override val cardLayoutId: Int
            get() = R.layout.item_fetch_payments_b2b

        override val cardRegistersForEvents: Boolean
            get() = false

        override fun onInit() {
        }

        override fun onBindData(cardData: PaymentsItemData?) {
            // Runs on every bind, so binding the row again, for example after scrolling back, asks
            // again. Null data or a null presenter does nothing.
            cardData?.presenter?.fetchMorePayments()
        }
    }
}

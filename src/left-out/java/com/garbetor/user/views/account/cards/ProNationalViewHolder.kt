/*
 * Wraps a new ProNationalCardView and forwards bound data to it, passing null when the data is not
 * ProNationalData.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProNationalData

class ProNationalViewHolder(context: Context) : CardBaseViewHolder<ProNationalCardView>(ProNationalCardView(context)) {
    override fun bindData(cardData: CardExtraData?) {
        baseView.bindData(cardData as? ProNationalData)
    }
}

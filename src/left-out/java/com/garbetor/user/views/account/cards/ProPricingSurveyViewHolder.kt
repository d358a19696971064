/*
 * Adapts a ProPricingSurveyView to the card holder interface.
 */
package com.garbetor.user.views.account.cards

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.user.data.account.ProPricingSurveyData

class ProPricingSurveyViewHolder(context : Context) :

        CardBaseViewHolder<ProPricingSurveyView>(ProPricingSurveyView(context)) {

    override fun bindData(cardData: CardExtraData?) {
        // The safe cast turns null or any other data type into null, which onBindData handles by
        // hiding the card.
        baseView.bindData(cardData as? ProPricingSurveyData)
    }
}

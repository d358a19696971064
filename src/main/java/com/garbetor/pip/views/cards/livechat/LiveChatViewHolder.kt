/*
 * Adapts the generic card binding to LiveChatCard.
 */
package com.garbetor.pip.views.cards.livechat

import android.content.Context
import com.garbetor.core.views.cards.base.CardBaseViewHolder
import com.garbetor.core.views.cards.base.CardExtraData

class LiveChatViewHolder(context: Context) : CardBaseViewHolder<LiveChatCard>(baseView = LiveChatCard(context)) {
    override fun bindData(cardData: CardExtraData?) {
        // A safe cast turns data of any other type into null, and the card then hides itself.
        val data = cardData as? PIPLiveChatItemData
        baseView.bindData(data)
    }
}

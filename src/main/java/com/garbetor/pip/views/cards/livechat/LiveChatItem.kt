/*
 * Wraps live-chat item data as card metadata of the PIP product live-chat type, with that data as
 * its extra payload.
 */
package com.garbetor.pip.views.cards.livechat

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class LiveChatItem(liveChatItemData: PIPLiveChatItemData)
    : CardMetaData(cardType = CardType.PIP_PRODUCT_LIVECHAT,
        cardExtraData = liveChatItemData as CardExtraData) {
}

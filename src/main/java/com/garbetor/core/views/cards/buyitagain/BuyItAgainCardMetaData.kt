package com.garbetor.core.views.cards.buyitagain

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * Card metadata fixed to the buy-it-again card type, optionally carrying its extra data.
 */
class BuyItAgainCardMetaData(cardExtraData: BuyItAgainCardExtraData? = null): CardMetaData(CardType.BUY_IT_AGAIN_CARD, cardExtraData) {
    /**
     * Narrows the base property to BuyItAgainCardExtraData so callers need no cast, and starts it
     * from the constructor argument.
     */
    override var cardExtraData : BuyItAgainCardExtraData? = cardExtraData
}

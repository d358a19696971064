package com.garbetor.core.views.cards.base

/**
 * One entry of a card list: which card and the data it is bound with.
 */
open class CardMetaData(open val cardType: CardType, open val cardExtraData: CardExtraData?)

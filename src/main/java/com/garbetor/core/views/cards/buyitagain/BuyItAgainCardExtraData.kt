/*
 * Extra data for the buy-it-again card, with no fields of its own.
 */
package com.garbetor.core.views.cards.buyitagain

import com.garbetor.core.views.cards.base.CardExtraData

class BuyItAgainCardExtraData : CardExtraData

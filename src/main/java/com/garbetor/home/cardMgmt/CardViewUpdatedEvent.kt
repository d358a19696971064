package com.garbetor.home.cardMgmt

import com.garbetor.core.events.Event

/**
 * Tells a card that its view was replaced (CardBaseView.replaceView): whether the new layout went
 * in, and the hash code of the card that asked for it.
 */
class CardViewUpdatedEvent(val isSuccessful: Boolean, val hashCode: Int) : Event

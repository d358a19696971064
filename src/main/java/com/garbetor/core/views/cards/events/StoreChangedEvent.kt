package com.garbetor.core.views.cards.events

import com.garbetor.core.events.Event

/**
 * Carries no data; a card made another store my store.
 */
class StoreChangedEvent : Event

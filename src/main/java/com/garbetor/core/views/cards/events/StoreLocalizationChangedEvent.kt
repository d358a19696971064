/*
 * An Event with no fields, so its type alone carries the meaning.
 */
package com.garbetor.core.views.cards.events

import com.garbetor.core.events.Event

class StoreLocalizationChangedEvent: Event

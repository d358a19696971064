package com.garbetor.core.events

/** A card's view of this id (a card's number) is made. */
class ViewCreated(val viewId: Int) : Event

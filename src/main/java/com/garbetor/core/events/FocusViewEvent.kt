package com.garbetor.core.events

/** Asks the screen to bring its view of this id (a card's number) into focus. */
class FocusViewEvent(val viewId: Int) : Event

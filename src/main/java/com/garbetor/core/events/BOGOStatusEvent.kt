package com.garbetor.core.events

/**
 * Tells the buy box that its BOGO gift was added (true) to the cart, so its gift cards show it.
 */
class BOGOStatusEvent(val isAdded: Boolean) : Event

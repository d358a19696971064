package com.garbetor.core.views.cards.mobilebanner

import com.garbetor.core.events.Event

/**
 * Event that carries one mutable visibility flag for the product-list sponsor content.
 */
data class PLPSponsorEvent(var visible: Boolean) : Event

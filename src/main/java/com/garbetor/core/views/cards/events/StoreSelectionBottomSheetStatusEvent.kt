package com.garbetor.core.views.cards.events

import com.garbetor.core.events.Event

/**
 * The store selection bottom sheet opened (true) or closed (false).
 */
class StoreSelectionBottomSheetStatusEvent(val isOpen: Boolean) : Event

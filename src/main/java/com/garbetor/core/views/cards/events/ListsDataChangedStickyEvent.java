/*
 * Event type whose single private flag is initialized to true.
 */
package com.garbetor.core.views.cards.events;

import com.garbetor.core.events.Event;

public class ListsDataChangedStickyEvent implements Event {
	private boolean hasChanged = true;
}

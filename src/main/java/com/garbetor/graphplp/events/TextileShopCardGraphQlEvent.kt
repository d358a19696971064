/*
 * Event that carries a textile shop card's view data together with a success flag.
 */
package com.garbetor.graphplp.events

import com.garbetor.collections.textile.views.card.shop.TextileShopCardViewData
import com.garbetor.core.events.Event

class TextileShopCardGraphQlEvent(val isSuccess: Boolean, val data: TextileShopCardViewData) : Event

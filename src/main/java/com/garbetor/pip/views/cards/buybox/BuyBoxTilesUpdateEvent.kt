/*
 * Event carrying a sorted shipping-mode list plus an integer hash code.
 */
package com.garbetor.pip.views.cards.buybox

import com.garbetor.core.events.Event
import com.garbetor.product.pip.shippingoptions.model.ShipMode

data class BuyBoxTilesUpdateEvent(val sortedShippingList: List<ShipMode>, val hashcode: Int) : Event

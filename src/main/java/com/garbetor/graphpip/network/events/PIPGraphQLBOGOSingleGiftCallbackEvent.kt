/*
 * Event with a success flag, the request hashCode and at most one BOGO gift item.
 */
package com.garbetor.graphpip.network.events

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPRecommendedItem

class PIPGraphQLBOGOSingleGiftCallbackEvent (val isSuccess: Boolean, val hashCode: Int, val bogoData : PIPRecommendedItem?) : Event

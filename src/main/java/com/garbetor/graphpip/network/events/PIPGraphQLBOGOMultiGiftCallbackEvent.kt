/*
 * Event with a success flag, the request hashCode and an optional list of BOGO items.
 */
package com.garbetor.graphpip.network.events

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPRecommendedItem

class PIPGraphQLBOGOMultiGiftCallbackEvent (val isSuccess: Boolean, val hashCode: Int, val bogoList: List<PIPRecommendedItem>?) : Event

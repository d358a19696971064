package com.garbetor.graphpip.network.events

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPRecommendation

/**
 * The answer to the graph page's accessories request: the recommendation cards (none when the
 * product has no accessories); data is null whenever isSuccess is false.
 */
class PIPGraphQLIrgAccessoriesCallbackEvent(val isSuccess: Boolean, val data: List<PIPRecommendation>?, val hashCode: Int) : Event

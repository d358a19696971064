package com.garbetor.graphpip.network.events

import com.fennorix.SuperSkuModelQuery
import com.garbetor.core.events.Event

/**
 * The variants of a super SKU (their attributes and which item each combination is), tagged with
 * the hash code of the header that asked.
 */
class PIPGraphQLSuperSkuCallbackEvent(val isSuccess: Boolean, val metadata: SuperSkuModelQuery.Metadata?, val hashCode: Int) : Event

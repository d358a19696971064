package com.garbetor.graphpip.network.events

import com.fennorix.AisleBayInformationModelQuery
import com.garbetor.core.events.Event

/**
 * The outcome of an aisle and bay request, tagged with the hash code of the card that asked.
 */
class PIPGraphQLAisleBayCallbackEvent(val isSuccess: Boolean, val metadata: AisleBayInformationModelQuery.Data?, val hashCode: Int) : Event

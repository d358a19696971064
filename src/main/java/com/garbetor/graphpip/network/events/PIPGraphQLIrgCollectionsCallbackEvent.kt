/*
 * Posted by PIPGraphQLIrgWebCallback; data is null whenever isSuccess is false.
 */
package com.garbetor.graphpip.network.events

import com.fennorix.DynamicRecsIRGCollectionsQuery
import com.garbetor.core.events.Event

class PIPGraphQLIrgCollectionsCallbackEvent(val isSuccess : Boolean, val data : DynamicRecsIRGCollectionsQuery.Data?, val hashCode: Int) : Event

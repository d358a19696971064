/*
 * Posted by PIPGraphQLShippingWebcallback; data is null whenever isSuccess is false.
 */
package com.garbetor.graphpip.network.events

import com.fennorix.ShippingModelQuery
import com.garbetor.core.events.Event

class PIPGraphQLShippingCallbackEvent (val isSuccess : Boolean, val data : ShippingModelQuery.Data?, val hashCode: Int) : Event

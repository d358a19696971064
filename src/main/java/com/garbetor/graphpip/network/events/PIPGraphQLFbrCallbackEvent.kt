/*
 * Event carrying a success flag, nullable FBR query data and the request hashCode.
 */
package com.garbetor.graphpip.network.events

import com.fennorix.FBRModelQuery
import com.garbetor.core.events.Event

class PIPGraphQLFbrCallbackEvent (val isSuccess : Boolean, val metadata : FBRModelQuery.Data?, val hashCode: Int) : Event

/*
 * Posted by PIPGraphQLFbtWebCallback with a success flag, FBT data or null, and the request
 * hashCode.
 */
package com.garbetor.graphpip.network.events

import com.fennorix.FBTModelQuery
import com.garbetor.core.events.Event

class PIPGraphQLFbtCallbackEvent (val isSuccess : Boolean, val metadata : FBTModelQuery.Data?, val hashCode: Int) : Event

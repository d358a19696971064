/*
 * Event carrying the appliance bundle query result, a success flag and the request hashCode.
 */
package com.garbetor.graphpip.network.events

import com.fennorix.ApplianceBundleQuery
import com.garbetor.core.events.Event

class PIPGraphQLApplianceBundleCallbackEvent(val isSuccess: Boolean, val metadata: ApplianceBundleQuery.Data?, val hashCode: Int) : Event

package com.garbetor.graphpip.network.events

import com.garbetor.core.events.Event
import com.garbetor.graphpip.data.PIPGraphData

/**
 * The product that the graph page asked for (empty when it failed), tagged with the hash code of
 * the view model that asked.
 */
class PIPGraphQLMigrationCallbackEvent(val isSuccess: Boolean, val pipGraphData: PIPGraphData, val hashCode: Int) : Event

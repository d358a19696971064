/*
 * Event carrying a video's sources, a success flag and the requesting callback's hashcode.
 */
package com.garbetor.projectshoppinglanding.network.event

import com.garbetor.core.events.Event
import com.garbetor.projectshoppinglanding.network.response.Source

data class BrightCoveVideoReceivedEvent(
        val sources: List<Source>?,
        val isSuccess: Boolean,
        val hashcode: Int
) : Event

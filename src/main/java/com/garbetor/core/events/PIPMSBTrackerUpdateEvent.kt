/*
 * An Event whose only field is a hashcode Int, compared by data class equality.
 */
package com.garbetor.core.events

data class PIPMSBTrackerUpdateEvent(val hashcode: Int) : Event

package com.garbetor.core.events

/**
 * An appliance's availability for delivery to a postal code (its status, e.g. BACK_ORDERED, and the
 * earliest delivery date), for the card whose hash it carries.
 */
class ApplianceCheckAvailabilityResponseEvent(val status: String?, val earliestAvailabilityDate: String?, val hashcode: Int) : Event

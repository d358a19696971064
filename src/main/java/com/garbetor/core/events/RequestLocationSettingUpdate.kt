package com.garbetor.core.events

/**
 * All activities that need to observe dynamic change of "Location settings" need to subscribe to
 * this event.
 */
class RequestLocationSettingUpdate : Event

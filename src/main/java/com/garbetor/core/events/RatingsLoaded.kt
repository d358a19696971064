package com.garbetor.core.events

/** A ratings card asked for its reviews (count 1), was offline (0), or shows this many reviews. */
class RatingsLoaded(val isLoaded: Boolean, val count: Int) : Event

package com.garbetor.pip.events

import com.garbetor.core.events.Event

/** The answer to the product page's (of hashCode) program tier request: the user's tiers if it succeeded. */
class ProgramTierGraphQLCallbackEvent(val hashCode: Int, val isSuccess: Boolean, val programTiers: List<String>?) : Event

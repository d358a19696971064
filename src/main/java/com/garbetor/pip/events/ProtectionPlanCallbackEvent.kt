package com.garbetor.pip.events

import com.garbetor.core.events.Event
import com.garbetor.pip.data.PIPData

/**
 * The protection plan offered with a product (its price, term and category), for the card whose
 * hash it carries.
 */
class ProtectionPlanCallbackEvent(val isSuccess: Boolean, val hashcode: Int, val pipData: PIPData? = null) : Event

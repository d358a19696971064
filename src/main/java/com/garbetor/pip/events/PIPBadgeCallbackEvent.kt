package com.garbetor.pip.events

import com.garbetor.core.events.Event
import com.garbetor.product.network.response.pip.Badges

/**
 * The answer to the product page's badge request (the page of hashcode): the product's badge at
 * the store, if the request succeeded.
 */
class PIPBadgeCallbackEvent(val hashcode: Int, val success: Boolean, val badge: Badges?) : Event

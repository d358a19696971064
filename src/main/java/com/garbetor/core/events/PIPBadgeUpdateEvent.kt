/*
 * Pairs a nullable Badges value with a hashcode Int, and data class equality compares both.
 */
package com.garbetor.core.events

import com.garbetor.product.network.response.pip.Badges

data class PIPBadgeUpdateEvent(val badge: Badges?,
                               val hashcode: Int) : Event

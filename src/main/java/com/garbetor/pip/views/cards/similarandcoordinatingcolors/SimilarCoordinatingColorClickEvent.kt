package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import com.garbetor.core.events.Event

/**
 * Event class that handles the Click Event for Similar and Coordinated Color
 *
 * @property similarAndCoordinatingColor
 * @property hashCode
 * @constructor Create Similar coordinating color click events
 */
data class SimilarCoordinatingColorClickEvent(
        val similarAndCoordinatingColor: SimilarAndCoordinatingColor?,
        val hashCode: Int
) : Event

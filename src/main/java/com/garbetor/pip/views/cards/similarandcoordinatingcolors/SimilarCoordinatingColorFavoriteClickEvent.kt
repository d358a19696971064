package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import com.garbetor.core.events.Event

/**
 * Similar coordinating color favorite event class that handles the Favorite icon for Similar and Coordinated Color
 *
 * @property similarAndCoordinatingColor
 * @property hashCode
 * @constructor Create Similar coordinating event favorite events
 */
data class SimilarCoordinatingColorFavoriteClickEvent(
        val similarAndCoordinatingColor: SimilarAndCoordinatingColor?,
        val hashCode: Int
) : Event

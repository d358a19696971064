package com.garbetor.graphpip.cards.appliancepackaging

private const val FREE_DELIVERY_RATING = 396.0
private const val MAX_RATING = 5.0f
/**
 * Radio buttons are shown only when at least two choices exist.
 */
private const val RADIO_BUTTON_MINIMUM_VISIBLE_COUNT = 2

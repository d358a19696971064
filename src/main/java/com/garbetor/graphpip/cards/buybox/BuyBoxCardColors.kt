/*
 * Shared colour resource ids and an error logger for the buy box card; the logger writes the
 * exception's toString under the BuyBoxCard tag.
 */
package com.garbetor.graphpip.cards.buybox

import com.garbetor.R
import com.garbetor.core.utils.logging.AppLogger

// The colours that the buy box card gives its stock and quantity messages (colour resources).
val RED_COLOR = R.color.Alert_Red
val BLACK_COLOR = R.color.Black
val GRAY_COLOR = R.color.Grey
val YELLOW_COLOR = R.color.yellow_pickup_store

/** Logs an error that the buy box card caught. */
fun DEVELOPMENT_LOG(e: Exception) {
    AppLogger.e("BuyBoxCard", e.toString())
}

/*
 * Zero-pads to at least two digits; longer values stay whole, so 123 gives "123".
 */
package com.garbetor.core.extensions

/** A time part as two digits: 5 gives "05", 12 gives "12". */
fun Int.formatTimeToTwoDigits(): String = String.format("%02d", this)

fun Long.formatTimeToTwoDigits(): String = String.format("%02d", this)

package com.garbetor.core.extensions

import java.util.Locale

/** A distance in miles as the store lists show it: one decimal, "3.2". */
fun Float?.formatAsDistance(): String = String.format(Locale.US, "%.1f", this!!)

/*
 * Two unrelated helpers: a feature switch check for store pickup data, and day arithmetic on
 * US-style date text.
 */
package com.garbetor.core.extensions

import com.garbetor.Environment
import com.garbetor.product.model.graphql.BopisFulFillment

/** Whether the store pickup's availability comes from the product's GraphQL answer (its feature on and the answer there). */
fun isBopisGraphQlAvailable(bopisFulFillment: BopisFulFillment?): Boolean =
    Environment.isFeatureActive("EnableStoreBopisViaGraphQL") && bopisFulFillment != null

/** The day after this date (MM/dd/yyyy), in the same form; the text itself when it is no such date. */
fun String.getNextDay(): String {
    // Built on each call, because SimpleDateFormat is not thread-safe.
    val format = java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US)
    return try {
        val calendar = java.util.Calendar.getInstance()
        calendar.time = format.parse(this) ?: return this
        // Calendar carries into the month and year, so the last day of a month gives the first day
        // of the next.
        calendar.add(java.util.Calendar.DAY_OF_MONTH, 1)
        format.format(calendar.time)
    } catch (e: java.text.ParseException) {
        this
    }
}

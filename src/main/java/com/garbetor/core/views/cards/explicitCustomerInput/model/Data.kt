/*
 * One battery platform recommendation entry, with every field declared non-null.
 */
package com.garbetor.core.views.cards.explicitCustomerInput.model

data class Data(
    val battery_platform: String,
    val id: Int,
    val img_url: String,
    val score: String,
    val strategy: String,
    val type: String
)

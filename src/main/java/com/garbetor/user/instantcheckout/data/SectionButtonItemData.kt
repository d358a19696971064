/*
 * Pairs a button name with its click callback; enableCard defaults to true.
 */
package com.garbetor.user.instantcheckout.data

import com.garbetor.core.views.cards.base.CardExtraData

data class SectionButtonItemData(
    val name: String,
    val onClick: () -> Unit,
    val enableCard: Boolean = true
) : CardExtraData

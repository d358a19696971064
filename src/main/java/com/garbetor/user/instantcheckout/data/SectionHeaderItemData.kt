/*
 * Title and description default to an empty string but also accept null; imgresId defaults to
 * null.
 */
package com.garbetor.user.instantcheckout.data

import com.garbetor.core.views.cards.base.CardExtraData

data class SectionHeaderItemData(
    val title: String? = "",
    val description: String? = "",
    val imgresId: Int? = null
) : CardExtraData

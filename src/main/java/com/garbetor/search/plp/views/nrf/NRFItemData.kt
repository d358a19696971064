/*
 * Carries the three keywords of the no-results row and wraps them as an NRF-typed list item; an
 * empty string stands for a keyword that is absent.
 */
package com.garbetor.search.plp.views.nrf

import com.garbetor.search.plp.base.PLPItem
import com.garbetor.search.plp.base.PLPItemType
import com.garbetor.core.views.cards.base.CardExtraData
import java.io.Serializable

/** What the no-results row says: the keyword searched, the one searched instead, or one to try. */
class NRFItemData(
    val originalKeyword: String,
    val correctedKeyword: String,
    val didYouMeanKeyword: String
) : Serializable, CardExtraData

class NRFItem(override val data: NRFItemData) : PLPItem(PLPItemType.NRF, data)

/*
 * Wraps header item data as card metadata tagged with the textile collections header card type.
 */
package com.garbetor.collections.textile.views.card.header

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class TextilesHeaderItem(texHeaderItemData: TextilesHeaderItemData) : CardMetaData(
        CardType.TEXTILE_COLLECTIONS_HEADER, texHeaderItemData)

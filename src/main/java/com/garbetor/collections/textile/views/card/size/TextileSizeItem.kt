/*
 * Wraps a TextileSizeItemData as card metadata of type TEXTILE_COLLECTIONS_SIZES.
 */
package com.garbetor.collections.textile.views.card.size

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class TextileSizeItem(textileSizeItemData: TextileSizeItemData) : CardMetaData(CardType.TEXTILE_COLLECTIONS_SIZES, textileSizeItemData)

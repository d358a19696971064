/*
 * Wraps the item data as card metadata of type PIP_SIMILAR_OR_COORDINATING_COLOR.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class SimilarAndCoordinatingColorItem(itemData: SimilarAndCoordinatingColorItemData) : CardMetaData(
    CardType.PIP_SIMILAR_OR_COORDINATING_COLOR, itemData
)

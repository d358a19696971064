/*
 * Tags recommendation item data, which may be null, with the PIP_IRG_COLLECTIONS card type for
 * card lists.
 */
package com.garbetor.pip.views.cards.irgcollections

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData

class PIPIrgCollectionsItem(itemData: PIPRecommendationsItemData?) : CardMetaData(
        CardType.PIP_IRG_COLLECTIONS,
        itemData)

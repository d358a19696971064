/*
 * Tags collection item data with the IRG collection card type so it can be used as card metadata.
 */
package com.garbetor.graphpip.cards.irg.collection

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class CollectionItem(itemData: CollectionItemData):
        CardMetaData(CardType.PIP_GRAPHQL_IRG_COLLECTION, itemData)

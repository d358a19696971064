/*
 * Pairs shipping card data with the TEXTILE_COLLECTIONS_SHIPPING card type by passing both to
 * CardMetaData.
 */
package com.garbetor.collections.textile.views.card.shipping

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class TextileShippingItem(textileShippingItemData: TextileShippingItemData) :
    CardMetaData(CardType.TEXTILE_COLLECTIONS_SHIPPING, textileShippingItemData)

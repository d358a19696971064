/*
 * Wraps details item data in CardMetaData tagged with the TEXTILE_COLLECTIONS_DETAILS card type.
 */
package com.garbetor.collections.textile.views.card.details

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

internal class TextileDetailsItem(textileDetailsItemData: TextileDetailsItemData) : CardMetaData(CardType.TEXTILE_COLLECTIONS_DETAILS, textileDetailsItemData)

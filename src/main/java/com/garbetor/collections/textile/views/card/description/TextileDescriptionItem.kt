package com.garbetor.collections.textile.views.card.description

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 * Pip Collections description Card item type that wraps [TextileDescriptionItemData].
 */

class TextileDescriptionItem : CardMetaData {
    /**
     * This ties the data to the TEXTILE_COLLECTIONS_DESCRIPTION card type, whose cardId drives
     * view holder selection.
     */
    constructor(textileDescriptionItemData : TextileDescriptionItemData) : super(CardType.TEXTILE_COLLECTIONS_DESCRIPTION, textileDescriptionItemData) {}
}

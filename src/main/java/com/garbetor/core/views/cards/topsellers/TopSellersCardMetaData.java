/*
 * Describes a top-sellers card to the card framework as CardType.TOP_SELLERS, together with its
 * extra data.
 */
package com.garbetor.core.views.cards.topsellers;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class TopSellersCardMetaData extends CardMetaData {

    public TopSellersCardMetaData(TopSellersCardExtraData extraData) {
        super(CardType.TOP_SELLERS, extraData);
    }
}

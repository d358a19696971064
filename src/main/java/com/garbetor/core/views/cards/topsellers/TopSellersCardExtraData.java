/*
 * Empty marker type that carries no data for the top-sellers card.
 */
package com.garbetor.core.views.cards.topsellers;

import com.garbetor.core.views.cards.base.CardExtraData;

public class TopSellersCardExtraData implements CardExtraData {
    public TopSellersCardExtraData() {
    }
}

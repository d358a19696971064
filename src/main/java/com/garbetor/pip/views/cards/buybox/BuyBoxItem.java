/*
 * Wraps a BuyBoxItemData as card metadata tagged with CardType.PIP_BUY_BOX.
 */
package com.garbetor.pip.views.cards.buybox;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class BuyBoxItem extends CardMetaData {
    public BuyBoxItem(final BuyBoxItemData buyBoxItemData) {
        super(CardType.PIP_BUY_BOX,buyBoxItemData);
    }
}

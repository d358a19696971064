/*
 * Tags the header data with the PIP_HEADER card type through the base metadata constructor; it
 * adds no state.
 */
package com.garbetor.pip.views.cards.header;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Card metadata that binds PIPHeaderItemData to the PIP_HEADER card type.
 */
public class PIPHeaderItem extends CardMetaData {
    public PIPHeaderItem(final PIPHeaderItemData itemData) {
        super(CardType.PIP_HEADER, itemData);
    }
}

/*
 * Card metadata that tags the given extra data as the re-order card type.
 */
package com.garbetor.core.views.cards.reorder;

import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class ReorderCardMetaData extends CardMetaData {

    public ReorderCardMetaData(CardExtraData cardExtraData) {
        super(CardType.RE_ORDER, cardExtraData);
    }

}

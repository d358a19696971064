/*
 * Card metadata fixed to the SHOPPING_LIST card type; the caller supplies the extra data passed on
 * to the base class.
 */
package com.garbetor.core.views.cards.lists;

import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class ListsCardMetaData extends CardMetaData {

    public ListsCardMetaData(CardExtraData extraData) {
        super(CardType.SHOPPING_LIST, extraData);
    }
}

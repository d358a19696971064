package com.garbetor.core.views.cards.mystore;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Restricts the extra data to MyStoreCardExtraData at compile time.
 */
public class MyStoreCardMetaData extends CardMetaData {

    public MyStoreCardMetaData(MyStoreCardExtraData extraData) {
        super(CardType.MYSTORE, extraData);
    }
}

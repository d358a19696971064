/*
 * Wraps a new MyStoreCard and hands it bound extra data narrowed to MyStoreCardExtraData; data of
 * any other type, or null, arrives as null, and MyStoreCard then keeps its previously cached data.
 */
package com.garbetor.core.views.cards.mystore;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class MyStoreViewHolder extends CardBaseViewHolder<MyStoreCard> {

    public MyStoreViewHolder(Context context) {
        super(new MyStoreCard(context));
    }

    @Override
    public void bindData(CardExtraData extraData) {
        MyStoreCardExtraData myStoreCardExtraData = null;
        if (extraData instanceof MyStoreCardExtraData) {
            myStoreCardExtraData = (MyStoreCardExtraData) extraData;
        }
        getBaseView().bindData(myStoreCardExtraData);
    }
}

/*
 * Holds a ListsCard view and forwards bound extra data to it, narrowed to ListsCardExtraData; data
 * of any other type, or null, reaches the card as null.
 */
package com.garbetor.core.views.cards.lists;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class ListsViewHolder extends CardBaseViewHolder<ListsCard> {

    public ListsViewHolder(Context context) {
        super(new ListsCard(context));
    }

    @Override
    public void bindData(CardExtraData extraData) {
        ListsCardExtraData listsCardExtraData = null;
        if (extraData instanceof ListsCardExtraData) {
            listsCardExtraData = (ListsCardExtraData) extraData;
        }
        getBaseView().bindData(listsCardExtraData);
    }

}

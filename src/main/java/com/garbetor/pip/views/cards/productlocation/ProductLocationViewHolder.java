/*
 * Wraps a new ProductLocationCard and feeds it data from the generic card pipeline.
 */
package com.garbetor.pip.views.cards.productlocation;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class ProductLocationViewHolder extends CardBaseViewHolder<ProductLocationCard> {

    //create view holder
    public ProductLocationViewHolder(Context context) {
        super(new ProductLocationCard(context));
    }

    //bind data by casting to expected data type if possible
    @Override
    public void bindData(CardExtraData data) {
        ProductLocationItemData itemData = null;

        // Data of any other type, or null, becomes null instead of being cast, so a mismatch never
        // throws ClassCastException and the card receives null.
        if (data instanceof ProductLocationItemData) {
            itemData = (ProductLocationItemData) data;
        }

        getBaseView().bindData(itemData);
    }
}

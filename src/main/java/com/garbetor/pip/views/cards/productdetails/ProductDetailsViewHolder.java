/*
 * Wraps a new ProductDetailsCard and feeds it data from the generic card pipeline.
 */
package com.garbetor.pip.views.cards.productdetails;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class ProductDetailsViewHolder extends CardBaseViewHolder<ProductDetailsCard> {

    //create view holder
    public ProductDetailsViewHolder(Context context) {
        super(new ProductDetailsCard(context));
    }

    //bind data by casting to expected data type if possible
    @Override
    public void bindData(CardExtraData data) {
        ProductDetailsItemData itemData = null;
        // Data of any other type, or null, becomes null instead of being cast, so a mismatch never
        // throws ClassCastException and the card receives null.
        if (data instanceof ProductDetailsItemData) {
            itemData = (ProductDetailsItemData) data;
        }

        getBaseView().bindData(itemData);
    }
}

/*
 * Wraps a new ProductRecCard as the holder's base view and forwards bound data to it. Extra data
 * of any other CardExtraData type is passed on as null, which the card tolerates because each bind
 * simply starts a fresh request.
 */
package com.garbetor.core.views.cards.productrecs;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class ProductRecViewHolder extends CardBaseViewHolder<ProductRecCard> {

	public ProductRecViewHolder(Context context) {
		super(new ProductRecCard(context));
	}

	@Override
	public void bindData(final CardExtraData cardExtraData) {
		final ProductRecCardExtraData productRecCardExtraData = cardExtraData instanceof ProductRecCardExtraData ? (ProductRecCardExtraData) cardExtraData : null;
		((ProductRecCard) getBaseView()).bindData(productRecCardExtraData);
	}
}

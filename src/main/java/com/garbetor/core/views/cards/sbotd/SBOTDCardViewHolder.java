/*
 * Builds an SBOTDCard for the given location, wraps it in the base view holder, and forwards bind
 * calls straight to that card.
 */
package com.garbetor.core.views.cards.sbotd;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class SBOTDCardViewHolder extends CardBaseViewHolder<SBOTDCard> {

	public SBOTDCardViewHolder(Context context, SBOTDCard.SpecialBuy sbotdLocation) {
		super(new SBOTDCard(context, sbotdLocation));
	}

	@Override
	public void bindData(CardExtraData data) {
		// The data is passed on as is, with no type check or conversion, unlike SignInViewHolder.
		getBaseView().bindData(data);
	}
}

/*
 * Creates the view holder around a new HeroCard. Data that is not HeroCardExtraData is passed on
 * as null, so the card logs an error and hides itself.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;

public class HeroViewHolder extends CardBaseViewHolder<HeroCard> {

	public HeroViewHolder(Context context) {
		super(new HeroCard(context));
	}

	@Override
	public void bindData(CardExtraData data) {
		HeroCardExtraData heroData = (data instanceof  HeroCardExtraData) ? (HeroCardExtraData) data : null;
		getBaseView().bindData(heroData);
	}
}

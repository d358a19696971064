/*
 * Wraps a new RecentlyViewedCard and forwards bound data to it. Data that is not
 * RecentlyViewedData is passed as null, so the card falls back to any data it already holds or
 * fetches its own.
 */
package com.garbetor.core.views.cards.recentlyviewed;

import android.content.Context;

import com.garbetor.core.views.cards.base.CardBaseViewHolder;
import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.home.models.RecentlyViewedData;

/**
 * View holder for the Recently Viewed card.
 */
public class RecentlyViewedCardViewHolder extends CardBaseViewHolder<RecentlyViewedCard> {
	public RecentlyViewedCardViewHolder(Context context) {
		super(new RecentlyViewedCard(context));
	}

	@Override
	public void bindData(CardExtraData cardData) {
		RecentlyViewedData recentlyViewedData = (cardData instanceof RecentlyViewedData) ? (RecentlyViewedData) cardData : null;
		((RecentlyViewedCard) getBaseView()).bindData(recentlyViewedData);
	}
}

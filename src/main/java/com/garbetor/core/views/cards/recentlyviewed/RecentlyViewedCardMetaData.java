/*
 * Card metadata for the recently viewed card, passing its card type and null as the second
 * base-class argument.
 */
package com.garbetor.core.views.cards.recentlyviewed;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Recently Viewed CardView MetaData.
 */
public class RecentlyViewedCardMetaData extends CardMetaData {
	public RecentlyViewedCardMetaData() {
		super(CardType.RECENTLY_VIEWED, null);
	}
}

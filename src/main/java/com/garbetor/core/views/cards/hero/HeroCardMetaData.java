/*
 * Wraps hero card data as card metadata of type HERO for the card framework.
 */
package com.garbetor.core.views.cards.hero;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class HeroCardMetaData extends CardMetaData {

	public HeroCardMetaData(HeroCardExtraData cardData) {
		super(CardType.HERO, cardData);
	}
}

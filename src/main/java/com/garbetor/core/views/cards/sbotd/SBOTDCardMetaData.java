/*
 * Metadata for an SBOTD card of the caller-chosen type, created with no extra data attached.
 */
package com.garbetor.core.views.cards.sbotd;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class SBOTDCardMetaData extends CardMetaData {

	public SBOTDCardMetaData(CardType cardType) {
		super(cardType, null);
	}
}

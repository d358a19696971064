/*
 * Pairs the product recommendation card type with its extra data and passes both to CardMetaData.
 */
package com.garbetor.core.views.cards.productrecs;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

public class ProductRecCardMetaData extends CardMetaData {

	public ProductRecCardMetaData(final ProductRecCardExtraData cardData) {
		super(CardType.PRODUCT_REC, cardData);
	}

}

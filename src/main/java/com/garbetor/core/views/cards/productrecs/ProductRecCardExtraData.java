/*
 * Carries no data for the product recommendation card; ProductRecCard.onBindData does not read it.
 */
package com.garbetor.core.views.cards.productrecs;

import com.garbetor.core.views.cards.base.CardExtraData;

public class ProductRecCardExtraData implements CardExtraData {

	public ProductRecCardExtraData() {
	}

}

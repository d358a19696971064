/*
 * Wraps ProductSpecsItemData as CardMetaData of the PIP_PRODUCT_SPECS type. The constructor hands
 * both the type and the data to the base constructor and keeps no state of its own.
 */
package com.garbetor.pip.views.cards.specs;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Card metadata that binds ProductSpecsItemData to the PIP_PRODUCT_SPECS card type.
 */
public class ProductSpecsItem extends CardMetaData {
    public ProductSpecsItem(final ProductSpecsItemData itemData) {
        super(CardType.PIP_PRODUCT_SPECS, itemData);
    }
}

/*
 * Attaches the PIP_PRODUCT_LOCATION card type to the location data through the base metadata
 * constructor, with no state of its own.
 */
package com.garbetor.pip.views.cards.productlocation;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Card metadata that binds ProductLocationItemData to the PIP_PRODUCT_LOCATION card type.
 */
public class ProductLocationItem extends CardMetaData {
    public ProductLocationItem(final ProductLocationItemData itemData) {
        super(CardType.PIP_PRODUCT_LOCATION, itemData);
    }
}

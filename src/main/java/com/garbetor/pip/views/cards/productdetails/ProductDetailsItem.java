package com.garbetor.pip.views.cards.productdetails;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Metadata for the Product Details Card shown in PIP details Screen
 * displaying the product details
 */

public class ProductDetailsItem extends CardMetaData {
    /**
     * Ties the product details data to the PIP_PRODUCT_DETAILS card type.
     */
    public ProductDetailsItem(ProductDetailsItemData productDetailsItemData) {
        super(CardType.PIP_PRODUCT_DETAILS, productDetailsItemData);
    }
}

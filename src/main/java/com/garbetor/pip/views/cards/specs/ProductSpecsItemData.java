package com.garbetor.pip.views.cards.specs;

import com.garbetor.core.views.cards.base.CardExtraData;

/**
 * The product page's specifications card data. No screen in the build fills it yet; the recently
 * viewed card names it in its log.
 */
public class ProductSpecsItemData implements CardExtraData {
}

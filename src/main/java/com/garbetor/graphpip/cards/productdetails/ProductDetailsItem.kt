package com.garbetor.graphpip.cards.productdetails

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

/**
 *
 * The model part in MVP, this class will also store the type of card to be used
 * to display the Item.
 *
 */

class ProductDetailsItem(
    productDetailsItemData: ProductDetailsItemData
) : CardMetaData(CardType.PIP_GRAPHQL_PRODUCT_DETAILS_CARD, productDetailsItemData)

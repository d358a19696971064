/*
 * Wraps a SpecsItemData as card metadata tagged with the product-specs card type.
 */
package com.garbetor.graphpip.cards.specs

import com.garbetor.core.views.cards.base.CardExtraData
import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class SpecsData(pipSpecsData: SpecsItemData) : CardMetaData(CardType.PIP_GRAPHQL_PRODUCT_SPECS, pipSpecsData)

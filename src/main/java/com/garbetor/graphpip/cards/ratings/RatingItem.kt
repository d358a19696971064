/*
 * Wraps RatingItemData as card metadata tagged with the PIP_GRAPHQL_PRODUCT_RATING card type.
 */
package com.garbetor.graphpip.cards.ratings

import com.garbetor.core.views.cards.base.CardMetaData
import com.garbetor.core.views.cards.base.CardType

class RatingItem(pipRatingItemData: RatingItemData) :
        CardMetaData(CardType.PIP_GRAPHQL_PRODUCT_RATING, pipRatingItemData)

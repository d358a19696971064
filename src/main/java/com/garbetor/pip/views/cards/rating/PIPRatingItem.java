/*
 * Lets a card list carry PIPRatingItemData as a PIP_RATING card by passing both to CardMetaData.
 */
package com.garbetor.pip.views.cards.rating;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Card metadata that binds PIPRatingItemData to the PIP_RATING card type.
 */
public class PIPRatingItem extends CardMetaData {
    public PIPRatingItem(final PIPRatingItemData itemData) {
        super(CardType.PIP_RATING, itemData);
    }
}

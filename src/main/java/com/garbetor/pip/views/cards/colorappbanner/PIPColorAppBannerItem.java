/*
 * Wraps the banner's data with its card type so the card list can pick the view for it; the
 * constructor is all it does.
 */
package com.garbetor.pip.views.cards.colorappbanner;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Card metadata that binds PIPColorAppBannerItemData to the PIP_COLOR_APP_BANNER card type.
 */
public class PIPColorAppBannerItem extends CardMetaData {
    public PIPColorAppBannerItem(final PIPColorAppBannerItemData itemData) {
        super(CardType.PIP_COLOR_APP_BANNER, itemData);
    }
}

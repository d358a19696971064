package com.garbetor.core.views.cards.orderstatus;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

/**
 * Meta data for the order status card.
 *
 */
public class OrderStatusCardMetaData extends CardMetaData {

    /**
     * Registers the order status card type, with null passed for the second argument.
     */
    public OrderStatusCardMetaData() {
        super(CardType.ORDER_STATUS, null);
    }

}

/*
 * Implemented by the order details screen, whose onOrderDataFailure shows the order error and
 * closes the screen.
 */
package com.garbetor.user.activities;

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;

/** A screen that shows an order's rows and takes over when they can't be built from its data. */
public interface IOrderDetailFailSafeListener {
    void onOrderDataFailure(OrderDetailsVO orderDetailsVO);
}

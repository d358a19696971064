/*
 * Immutable bus event pairing the asking subscriber's code with the saved details. Success means
 * only that the details are present.
 */
package com.garbetor.user.network;

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;

/** An order's details as kept (null when the service failed), for the subscriber that asked (null: anyone). */
public class CustomerOrderDetailsEvent {

    /**
     * This is a boxed Integer, so it can be null, unlike the int code of the order history event.
     */
    private final Integer subscriberCode;
    private final OrderDetailsVO orderDetailsVO;

    public CustomerOrderDetailsEvent(Integer subscriberCode, OrderDetailsVO orderDetailsVO) {
        this.subscriberCode = subscriberCode;
        this.orderDetailsVO = orderDetailsVO;
    }

    public Integer getSubscriberCode() {
        return subscriberCode;
    }

    public boolean isSuccess() {
        return orderDetailsVO != null;
    }

    public OrderDetailsVO getOrderDetailsVO() {
        return orderDetailsVO;
    }
}

/*
 * Immutable bus event carrying an order history answer. Success means only that the response is
 * non-null. All events share one bus, so each listener compares the int subscriber code with its
 * own to tell whether the event is meant for it.
 */
package com.garbetor.user.network;

import com.garbetor.user.network.response.order.OrderHistoryResponse;

/** The order history service's answer (null when it failed), for the subscriber that asked. */
public class CustomerOrderHistoryEvent {

    private final int subscriberCode;
    private final OrderHistoryResponse orderHistoryResponse;

    public CustomerOrderHistoryEvent(int subscriberCode, OrderHistoryResponse orderHistoryResponse) {
        this.subscriberCode = subscriberCode;
        this.orderHistoryResponse = orderHistoryResponse;
    }

    public int getSubscriberCode() {
        return subscriberCode;
    }

    public boolean isSuccess() {
        return orderHistoryResponse != null;
    }

    public OrderHistoryResponse getOrderHistoryResponse() {
        return orderHistoryResponse;
    }
}

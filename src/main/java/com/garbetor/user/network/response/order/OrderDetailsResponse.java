/*
 * Wraps the order details in a single field, and getOrderDetails returns null until that field is
 * filled.
 */
package com.garbetor.user.network.response.order;

/** The order details service's answer. */
public class OrderDetailsResponse {

    private OrderDetails orderDetails;

    public OrderDetails getOrderDetails() {
        return orderDetails;
    }
}

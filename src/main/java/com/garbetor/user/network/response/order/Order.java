/*
 * One row of the order history, as a plain response object not stored in Realm. The total is a
 * boxed Float, so it can hold null.
 */
package com.garbetor.user.network.response.order;

/** One order of the order history: its number, date and total. */
public class Order {

    private String orderId;
    private String orderDate;
    private Float orderTotal;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public Float getOrderTotal() {
        return orderTotal;
    }
}

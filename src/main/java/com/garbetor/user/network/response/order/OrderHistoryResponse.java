/*
 * Holds the order history list as given. It is not a Realm object, and the list is null until
 * filled.
 */
package com.garbetor.user.network.response.order;

import java.util.List;

/** The signed-in customer's orders of a date range, newest first. */
public class OrderHistoryResponse {

    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }
}

/*
 * Plain read-only answer holding a status code and a status text as strings. The order package's
 * CancelOrderResponse alias points to this class.
 */
package com.garbetor.user.network.response.order.CancelOrder;

/** The cancel-order service's answer, posted once an order's cancellation was sent. */
public class CancelOrderResponse {

    private String statusCode;
    private String status;

    public String getStatusCode() {
        return statusCode;
    }

    public String getStatus() {
        return status;
    }
}

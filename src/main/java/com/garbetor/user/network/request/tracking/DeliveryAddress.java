/*
 * Read-only delivery place of a tracked shipment, with the postal code that a scan's Address
 * lacks; any of the three fields may be null.
 */
package com.garbetor.user.network.request.tracking;

/** Where a tracked shipment is delivered. */
public class DeliveryAddress {

    private String city;
    private String state;
    private String postalCode;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPostalCode() {
        return postalCode;
    }
}

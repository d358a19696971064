/*
 * Read-only, since city and state have no setters, and either may be null when the scan gave none.
 */
package com.garbetor.user.network.request.tracking;

/** Where a tracking scan took place. */
public class Address {

    private String city;
    private String state;

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }
}

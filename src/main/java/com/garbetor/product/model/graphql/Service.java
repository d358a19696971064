/*
 * The list may be null, and the getter returns it as is.
 */
package com.garbetor.product.model.graphql;

/** . */
public class Service {

    /** The places (stores, the online store) that offer the fulfillment, with their stock. */
    private java.util.List<Location> locations;

    public java.util.List<Location> getLocations() {
        return locations;
    }
}

/*
 * Pairs a delivery kind string with its list of ShipMode entries; both are read-only and null by
 * default.
 */
package com.garbetor.product.pip.shippingoptions.model;

import java.util.List;

/**
 * One kind of delivery of an item ("sth": shipped to home) with its ship modes.
 */
public class Delivery {

    private String delivery;
    private List<ShipMode> shipModes;

    public String getDelivery() {
        return delivery;
    }

    public List<ShipMode> getShipModes() {
        return shipModes;
    }
}

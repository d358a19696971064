/*
 * A shipping answer entry with its state, free shipping flag, excluded states as a single string,
 * and the delivery kinds offered.
 */
package com.garbetor.product.pip.shippingoptions.model;

import java.util.List;

/**
 * One item of the shipping options answer: the ways it can be delivered to the postal code's state.
 */
public class Item {

    private String state;
    private boolean isFreeShippingEligible;
    private String excludedShipStates;
    private List<Delivery> deliveries;

    public String getState() {
        return state;
    }

    /**
     * The getter's doubled Is makes the bean property isFreeShippingEligible, which matches the
     * field name.
     */
    public boolean isIsFreeShippingEligible() {
        return isFreeShippingEligible;
    }

    public String getExcludedShipStates() {
        return excludedShipStates;
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }
}

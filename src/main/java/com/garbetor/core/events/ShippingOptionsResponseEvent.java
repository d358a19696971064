/*
 * Event carrying the ShippingOptions from a response; the value is set once in the constructor and
 * has no setter.
 */
package com.garbetor.core.events;

import com.garbetor.product.pip.shippingoptions.model.ShippingOptions;

public class ShippingOptionsResponseEvent implements Event{
    private ShippingOptions shippingOptions;


    public ShippingOptionsResponseEvent(ShippingOptions shippingOptions) {
        this.shippingOptions = shippingOptions;

    }

    public ShippingOptions getShippingOptions() {
        return this.shippingOptions;
    }
}

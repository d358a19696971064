/*
 * The two prices are primitive doubles, so an unset one reads as 0.0 rather than null. The unit of
 * measure is a free string.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** A product's price at the store: its price, the price before a saving, and its unit. */
public class Pricing implements Serializable {

    private double specialPrice;
    private double originalPrice;
    private String uom;

    public double getSpecialPrice() {
        return specialPrice;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getUom() {
        return uom;
    }

}

/*
 * A mutable price record for an IRG item. Both prices are boxed Doubles, so each may be null, and
 * the unit and the last value are plain strings.
 */
package com.garbetor.product.pip.irg;

import java.io.Serializable;

/**
 * A recommended (IRG) product's price at the store: what it sells for now, what it sold for before,
 * its unit, and the advertised-price rule when one keeps the price from showing.
 */
public class ItemPrice implements Serializable {

    /**
     * Null means no price was given, which is distinct from 0.0; unboxing a null into a double
     * throws NullPointerException.
     */
    private Double specialPrice;
    private Double originalPrice;
    private String uom;
    /**
     * Held as a raw String, with no parsing here.
     */
    private String mapAboveOriginalPrice;

    public Double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getMapAboveOriginalPrice() {
        return mapAboveOriginalPrice;
    }

    public void setMapAboveOriginalPrice(String mapAboveOriginalPrice) {
        this.mapAboveOriginalPrice = mapAboveOriginalPrice;
    }
}

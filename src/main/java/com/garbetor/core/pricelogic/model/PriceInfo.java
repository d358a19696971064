/*
 * A plain holder filled by PriceCalculator or by callers, with defaults of 0 for the prices and
 * null for the texts.
 */
package com.garbetor.core.pricelogic.model;

/**
 * A product's prices as the price strategies read them: the original (regular) price, the price
 * it sells for now, the unit, and whether a minimum advertised price hides or strikes the price
 * ("true"/"false", null when none applies).
 */
public class PriceInfo {

    private double originalPrice;
    /**
     * A value of 0 or below means there is no current price, and the sale strategy then shows the
     * original price instead.
     */
    private double specialPrice;
    /**
     * Stored bare, such as "each"; PriceUtils adds the leading slash when it is shown.
     */
    private String uom;
    /**
     * Any non-null value selects the advertised-price strategy.
     */
    private String mapAboveOriginalPrice;

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(double specialPrice) {
        this.specialPrice = specialPrice;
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

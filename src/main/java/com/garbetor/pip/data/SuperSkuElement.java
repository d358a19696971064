/*
 * A mutable holder filled through setters; its Strings start null and its flag starts false until
 * set.
 */
package com.garbetor.pip.data;

/**
 * One value of a super SKU's attribute (a size, a colour): the variant it leads to with the other
 * values chosen, its swatch image, if any, and whether a variant has it with those values.
 */
public class SuperSkuElement {
    private String itemId;
    private String attributeValue;
    /**
     * Null until set, which is the state of a value with no swatch.
     */
    private String attributeSwatch;
    private boolean combinationAvailable;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    public String getAttributeSwatch() {
        return attributeSwatch;
    }

    public void setAttributeSwatch(String attributeSwatch) {
        this.attributeSwatch = attributeSwatch;
    }

    /**
     * Starts false, so an element whose setter is never called reads as not available.
     */
    public boolean isCombinationAvailable() {
        return combinationAvailable;
    }

    /**
     * Only stores the flag; itemId is kept whether or not the combination is available.
     */
    public void setCombinationAvailable(boolean combinationAvailable) {
        this.combinationAvailable = combinationAvailable;
    }
}

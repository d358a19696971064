/*
 * Holds one defining attribute of a super-SKU variant as the service returns it; SkuLookup carries
 * a list of these per variant, and every field is text with a read-only getter.
 */
package com.garbetor.product.pip.ssku.network.response;

/**
 * One attribute of a super SKU's variant (its colour, its size): the attribute's name and place
 * among the variant's attributes (sequence number), the variant's value and swatch image.
 */
public class DefiningAttribute {
    private String attributeName;
    private String attributeValue;
    private String attributeSwatch;
    /**
     * Being text, "10" sorts before "9" unless it is parsed first.
     */
    private String sequenceNumber;

    public String getAttributeName() {
        return attributeName;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public String getAttributeSwatch() {
        return attributeSwatch;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }
}

/*
 * One entry in Metadata's variant list, pairing the variant's item id with the DefiningAttribute
 * values, such as colour and size, that tell it apart from the others.
 */
package com.garbetor.product.pip.ssku.network.response;

import java.util.List;

/**
 * A variant of a super SKU: its item id and the values of its attributes.
 */
public class SkuLookup {
    private String itemId;
    private List<DefiningAttribute> definingAttributes;

    public String getItemId() {
        return itemId;
    }

    public List<DefiningAttribute> getDefiningAttributes() {
        return definingAttributes;
    }
}

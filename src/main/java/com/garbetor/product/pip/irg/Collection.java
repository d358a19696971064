/*
 * Shares the two-list shape of Accessory. It is named like java.util.Collection, so code in this
 * package that also needs the JDK interface must qualify one of them.
 */
package com.garbetor.product.pip.irg;

import java.io.Serializable;
import java.util.List;

/** A product's IRG group of the other products of its collection: the ids of all of them and the items of the first ones. */
public class Collection implements Serializable {

    private List<String> irgIds;
    private List<Item> items;

    public List<String> getIrgIds() {
        return irgIds;
    }

    public List<Item> getItems() {
        return items;
    }
}

/*
 * Shares its shape with Collection and Coordinating. Both lists are read-only here and null by
 * default, and nothing ties their lengths together.
 */
package com.garbetor.product.pip.irg;

import java.io.Serializable;
import java.util.List;

/** A product's IRG group of its accessories: the ids of all of them and the items of the first ones. */
public class Accessory implements Serializable {

    private List<String> irgIds;
    private List<Item> items;

    public List<String> getIrgIds() {
        return irgIds;
    }

    public List<Item> getItems() {
        return items;
    }
}

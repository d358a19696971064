/*
 * Gathers a product's three IRG groups, each null by default. The collection is read-only, while
 * the accessory and coordinating groups can be replaced.
 */
package com.garbetor.product.pip.irg;

import java.io.Serializable;

/**
 * The IRG service's groups of items of a product (its accessories, collection and coordinating
 * items), as the product page's IRG card and the collection screen's repository ask for them.
 */
public class IRGProduct implements Serializable {

    /**
     * This type is the package's own Collection, not java.util.Collection.
     */
    private Collection collection;
    private Accessory accessory;
    private Coordinating coordinating;

    public Collection getCollection() {
        return collection;
    }

    public Accessory getAccessory() {
        return accessory;
    }

    /**
     * Replaces the whole group object; passing null removes it.
     */
    public void setAccessory(Accessory accessory) {
        this.accessory = accessory;
    }

    public Coordinating getCoordinating() {
        return coordinating;
    }

    public void setCoordinating(Coordinating coordinating) {
        this.coordinating = coordinating;
    }
}

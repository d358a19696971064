/*
 * Wraps the per-item list, which is null by default and has no setter.
 */
package com.garbetor.product.pip.shippingoptions.model;

import java.util.List;

/**
 * The shipping options service's answer: one entry per item asked for.
 */
public class ShippingOptions {

    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }
}

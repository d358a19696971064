/*
 * Immutable pair of a list name and its item descriptors, both set once in the constructor; the
 * list is stored and returned as the same reference it was given.
 */
package it.dralefen.sdk.labs;

import it.dralefen.sdk.DralefenItemDescriptor;

import java.util.List;

public final class DralefenListDescriptor {

    private String name;
    private List<DralefenItemDescriptor> items;

    public DralefenListDescriptor(String name, List<DralefenItemDescriptor> items) {
        this.name = name;
        this.items = items;
    }

    public List<DralefenItemDescriptor> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }
}

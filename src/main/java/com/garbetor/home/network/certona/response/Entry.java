/*
 * Holds one step of an Ancestors path, with the same fields as DimensionValue. Texts are null and
 * visualNav is false when absent.
 */
package com.garbetor.home.network.certona.response;

/** A category of a SKU's category path: its id, name, page and whether it shows as a visual navigation. */
public class Entry {
    private String id;
    private String name;
    private String url;
    private boolean visualNav;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean getVisualNav() {
        return visualNav;
    }
}

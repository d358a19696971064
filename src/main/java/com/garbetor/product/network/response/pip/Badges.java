/*
 * Read-only holder of a badge label. Nothing here assigns it, so it is null by default.
 */
package com.garbetor.product.network.response.pip;

/**
 * A product's badge at a store (best seller, new, exclusive...): the label the page's header shows.
 */
public class Badges {
    private String label;

    public String getLabel() {
        return label;
    }
}

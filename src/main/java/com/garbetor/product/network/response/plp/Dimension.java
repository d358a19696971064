/*
 * A named group of refinement values in a search answer. Its visual navigation position is kept as
 * text, so any reader that needs a number must parse it.
 */
package com.garbetor.product.network.response.plp;

import java.util.List;

import java.io.Serializable;

/** A refinement group of a search (brand, price...). */
public class Dimension implements Serializable {

    private String label;
    /**
     * Nothing here initialises the list, so it may be null rather than empty.
     */
    private List<Refinement> refinements;
    /** Where a visual navigation shows the group, a number; null when it shows none. */
    private String visualNavSequence;

    public String getLabel() {
        return label;
    }

    public List<Refinement> getRefinements() {
        return refinements;
    }

    public String getVisualNavSequence() {
        return visualNavSequence;
    }
}

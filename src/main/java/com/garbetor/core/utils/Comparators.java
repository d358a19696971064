/*
 * Holds shared sort orders; the one here sorts specification attributes by name,
 * case-insensitively, with nameless ones at the end.
 */
package com.garbetor.core.utils;

import com.garbetor.home.network.certona.response.Attribute;

import java.util.Comparator;

/** Orders that several screens sort their lists in. */
public final class Comparators {

    private Comparators() {
    }

    /** A product's specifications in the order the product page lists them: by name, case aside; nameless ones last. */
    public static final Comparator<Attribute> PDPOVERVIEW_SPECIFICATIONS_LIST_COMPARATOR = (a, b) -> {
        if (a.getName() == null || b.getName() == null) {
            // A nameless attribute sorts after a named one on either side and two nameless ones
            // are equal, which keeps the order consistent for sorting; the attributes themselves
            // must not be null.
            return a.getName() == null ? (b.getName() == null ? 0 : 1) : -1;
        }
        return a.getName().compareToIgnoreCase(b.getName());
    };
}

/*
 * Ties one category of Sku's Dimensions, its DimensionValue, to the Ancestors paths that lead to
 * it.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/** A category of a SKU with the paths to it; the default one makes the product page's breadcrumbs. */
public class DimensionEntry {
    private List<Ancestors> ancestors;
    private DimensionValue dimensionValue;
    private boolean isDefaultBreadCrumb;

    public List<Ancestors> getAncestors() {
        return ancestors;
    }

    public DimensionValue getDimensionValue() {
        return dimensionValue;
    }

    /**
     * The getter keeps the field's own is prefix, hence its name. Pick the entry where this is
     * true when building breadcrumbs.
     */
    public boolean isIsDefaultBreadCrumb() {
        return isDefaultBreadCrumb;
    }
}

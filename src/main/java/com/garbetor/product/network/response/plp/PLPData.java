/*
 * Groups one search page's report, products, refinement groups and category trail. All are
 * read-only here and null by default, not empty lists.
 */
package com.garbetor.product.network.response.plp;

import java.util.List;

import java.io.Serializable;

/** A product search's answer: its report, the page of products, the refinements and where it stands. */
public class PLPData implements Serializable {

    private SearchReport searchReport;
    /**
     * This is the product list's own Sku type, distinct from the pickup and pick-up-in-store Sku
     * classes.
     */
    private List<Sku> skus;
    private List<Dimension> dimensions;
    private List<BreadCrumb> breadCrumbs;

    public SearchReport getSearchReport() {
        return searchReport;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    public List<BreadCrumb> getBreadCrumbs() {
        return breadCrumbs;
    }

}

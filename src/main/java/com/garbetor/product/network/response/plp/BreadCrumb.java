/*
 * One step of a category trail. It is built either empty and filled through setters, or with its
 * four strings at once. The visual navigation flag is separate from both constructors and comes
 * only from its setter or the object's initial state.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** A category on the way to a category's product list. */
public class BreadCrumb implements Serializable {

    private String label;
    private String navParam;
    private String url;
    private String refinementKey;
    /**
     * Defaults to false, because neither constructor sets it.
     */
    private boolean visualNav;

    /**
     * The no-argument form leaves every string null and the flag false, for setters or reflection
     * to fill.
     */
    public BreadCrumb() {
    }

    /**
     * Takes label, navParam, url and refinementKey in that order, and leaves visualNav false.
     */
    public BreadCrumb(String label, String navParam, String url, String refinementKey) {
        this.label = label;
        this.navParam = navParam;
        this.url = url;
        this.refinementKey = refinementKey;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * navParam has no setter, so the four-argument constructor is the only place in code that
     * gives it a value.
     */
    public String getNavParam() {
        return navParam;
    }

    /** The category's page. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The category's id, as a product list refines by it. */
    public String getRefinementKey() {
        return refinementKey;
    }

    public void setRefinementKey(String refinementKey) {
        this.refinementKey = refinementKey;
    }

    /** Whether the category shows as a visual navigation (its subcategories' pictures). */
    public boolean isVisualNav() {
        return visualNav;
    }

    public void setVisualNav(boolean visualNav) {
        this.visualNav = visualNav;
    }

}

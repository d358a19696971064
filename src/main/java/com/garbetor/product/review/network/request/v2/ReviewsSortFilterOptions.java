/*
 * Holds a review sort option and filter option as strings behind getters and setters, alongside
 * integer codes for five sort orders.
 */
package com.garbetor.product.review.network.request.v2;

import com.meldelio.Meldelio;

public class ReviewsSortFilterOptions {
	
	/**
	 * The codes are static but not final, so an assignment anywhere changes them for every reader;
	 * nothing shown maps them onto the String sortOption.
	 */
	public static int SORT_BY_NEWEST = 222;
	public static int SORT_BY_OLDEST = 223;
	public static int SORT_BY_HIGHEST_RATED = 224;
	public static int SORT_BY_LOWEST_RATED = 225;
	public static int SORT_BY_MOST_HELPFULL = 226;
	
    /**
     * Both stay null until their setters are called.
     */
    protected String sortOption;
    protected String filterOption;

    public String getSortOption() {
        Meldelio.evaluateEvent(this, "getSortOption", null);
		return sortOption;
    }

    public void setSortOption(String sortOption) {
        Meldelio.evaluateEvent(this, "setSortOption", new Object[]{sortOption});
		this.sortOption = sortOption;
    }

    public String getFilterOption() {
        Meldelio.evaluateEvent(this, "getFilterOption", null);
		return filterOption;
    }

    public void setFilterOption(String filterOption) {
        Meldelio.evaluateEvent(this, "setFilterOption", new Object[]{filterOption});
		this.filterOption = filterOption;
    }
}

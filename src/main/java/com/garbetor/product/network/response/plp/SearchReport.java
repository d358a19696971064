/*
 * Summarises a search: the keyword, the total number of hits, the paging window and sort order,
 * plus a suggestion and a record count. Every field is read-only, with a default of null or 0.
 */
package com.garbetor.product.network.response.plp;

import java.io.Serializable;

/** What a product search found: its keyword, how many products and which page. */
public class SearchReport implements Serializable {

    private String keyword;
    private int totalProducts;
    /**
     * startIndex, pageSize and totalProducts are raw ints taken as given. Nothing here checks that
     * the window stays within the total.
     */
    private int startIndex;
    private int pageSize;
    private String sortBy;
    /** A keyword that finds products, for a search that found none. */
    private String didYouMean;
    /** How many records (an aisle and bay answer's locations) were found. */
    private int recordCount;

    public int getRecordCount() {
        return recordCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getTotalProducts() {
        return totalProducts;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getSortBy() {
        return sortBy;
    }

    public String getDidYouMean() {
        return didYouMean;
    }
}

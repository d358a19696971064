/*
 * A serializable holder, so it can travel in an intent or a bundle, for the choices made on the
 * orders or receipts filter screen. It holds plain getters and setters, and the only logic is the
 * check for the default filter.
 */
package com.garbetor.user.model;

import java.io.Serializable;

/**
 * The filter of the online orders (filter type 9897) or in-store receipts (9896) list: the sort
 * (index into the sort choices), the date range (index into the order date choices, 4 being custom
 * dates, MM/dd/yyyy) and whether all filters are cleared.
 */
public class FilterCriteria implements Serializable {

    /**
     * Fixed when the object is built. A filter never switches to the other list.
     */
    private final int filterType;
    private int sortByIndex;
    private int orderDateIndex;
    /**
     * Both custom dates stay null until they are set. Nothing here checks them against
     * orderDateIndex.
     */
    private String customFromDate;
    private String customToDate;
    private boolean clearAllFilter;

    public FilterCriteria(int filterType) {
        this.filterType = filterType;
    }

    public int getFilterType() {
        return filterType;
    }

    public int getSortByIndex() {
        return sortByIndex;
    }

    public void setSortByIndex(int sortByIndex) {
        this.sortByIndex = sortByIndex;
    }

    public int getOrderDateIndex() {
        return orderDateIndex;
    }

    public void setOrderDateIndex(int orderDateIndex) {
        this.orderDateIndex = orderDateIndex;
    }

    public String getCustomFromDate() {
        return customFromDate;
    }

    public void setCustomFromDate(String customFromDate) {
        this.customFromDate = customFromDate;
    }

    public String getCustomToDate() {
        return customToDate;
    }

    public void setCustomToDate(String customToDate) {
        this.customToDate = customToDate;
    }

    public boolean isClearAllFilter() {
        return clearAllFilter;
    }

    /** Whether the list shows as it comes: newest first, all dates. */
    public boolean isDefaultFilterApplied() {
        // Unset indexes start at 0, so a new FilterCriteria counts as the default. Custom dates
        // and clearAllFilter play no part in this check.
        return sortByIndex == 0 && orderDateIndex == 0;
    }

    public void setClearAllFilter(boolean clearAllFilter) {
        this.clearAllFilter = clearAllFilter;
    }
}

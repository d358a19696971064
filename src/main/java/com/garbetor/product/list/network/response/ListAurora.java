/*
 * Holds one list as read from the service, with plain getters and setters, and orders lists by the
 * string of their last change date.
 */
package com.garbetor.product.list.network.response;

import java.util.List;

/**
 * One of the member's lists: its id, name, number of items, last change ("yyyy-MM-dd HH:mm:ss.SSS")
 * and the images of its latest items. Lists sort by last change, latest first.
 */
public class ListAurora implements Comparable<Object> {

    private String listId;
    private String listName;
    private int noOfItems;
    private String lastModifiedDate;
    private List<String> lastUpdatedURLs;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public int getNoOfItems() {
        return noOfItems;
    }

    public void setNoOfItems(int noOfItems) {
        this.noOfItems = noOfItems;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public List<String> getLastUpdatedURLs() {
        return lastUpdatedURLs;
    }

    public void setLastUpdatedURLs(List<String> lastUpdatedURLs) {
        this.lastUpdatedURLs = lastUpdatedURLs;
    }

    @Override
    public int compareTo(Object other) {
        // Anything that is not a ListAurora compares as equal.
        if (!(other instanceof ListAurora)) {
            return 0;
        }
        String otherDate = ((ListAurora) other).lastModifiedDate;
        // Compares the other date to this one, reversing the usual order so that later strings
        // sort first. It is a plain string comparison, so it follows time only while all the
        // strings share one fixed-width format. A null date counts as empty, which sorts below
        // every non-empty date, so such lists go last.
        return (otherDate == null ? "" : otherDate).compareTo(lastModifiedDate == null ? "" : lastModifiedDate);
    }
}

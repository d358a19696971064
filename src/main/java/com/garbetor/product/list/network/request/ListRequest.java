package com.garbetor.product.list.network.request;

/** The list that a request names: by id (delete) or by name (create), for a member. */
public class ListRequest {

    public String memberId;
    private String listId;
    private String listName;

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }
}

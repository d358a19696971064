package com.garbetor.product.list.network.request;

/**
 * The list that a request names, for a member: by id (delete, remove an item), by name (create)
 * or both (rename); the item to remove.
 */
public class ListRequest {

    public String memberId;
    private String listId;
    private String listName;
    private String itemId;

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}

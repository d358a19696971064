package com.garbetor.product.list.network.request;

import java.util.List;

/**
 * The list that a request names, for a member: by id (delete, remove an item, add items), by name
 * (create) or both (rename); the item to remove, the items to add.
 * (create) or both (rename); the item to remove, or the items to add.
 */
public class ListRequest {

    public String memberId;
    private String listId;
    private String listName;
    private String itemId;
    private List<ListItemAurora> items;

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setItems(List<ListItemAurora> items) {
        this.items = items;
    }
}

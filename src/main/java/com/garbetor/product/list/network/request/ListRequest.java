package com.garbetor.product.list.network.request;

/**
 * The list that a request names, for a member: by id (delete, remove an item), by name (create)
 * or both (rename); the item to remove.
 */
import java.util.List;

/** The list that a request names: by id (delete, add items) or by name (create), for a member, with the items to add to it. */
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
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setItems(List<ListItemAurora> items) {
        this.items = items;
    }
}

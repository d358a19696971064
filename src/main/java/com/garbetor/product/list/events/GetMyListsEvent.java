/*
 * Pairs the lists with the asker's hash code so subscribers can pick out their own answer.
 * GetMyListsWebCallbackAurora posts it with an empty list, never null.
 */
package com.garbetor.product.list.events;

import com.garbetor.product.list.network.response.ListAurora;

import java.util.List;

/** The member's lists, for the asker whose hash code it carries. */
public class GetMyListsEvent {

    private final int hashCode;
    private final List<ListAurora> lists;

    public GetMyListsEvent(int hashCode, List<ListAurora> lists) {
        this.hashCode = hashCode;
        this.lists = lists;
    }

    public int getHashCode() {
        return hashCode;
    }

    public List<ListAurora> getLists() {
        return lists;
    }
}

/*
 * Extends the list event with details of a member's saved list: its name and id, the names of all
 * the member's lists, and an item count. Name and id come through the constructor, while the names
 * and count are filled by setters after construction.
 */
package com.garbetor.home.events;

import com.garbetor.home.models.HomeCardProduct;

import java.util.ArrayList;
import java.util.List;

public class HomeCardMyListEvent extends HomeCardListsEvent {

    private String myListName;
    private String myListId;
    /**
     * Shadows the superclass price. Both copies start from the constructor's strPrice, but
     * setPrice changes only this one, so getPrice here can differ from the value the superclass
     * stored.
     */
    private String price;
    private ArrayList<String> myListsNames;
    private int myListCount;
    private String myListIdAurora;

    public HomeCardMyListEvent(boolean hasMore, List<HomeCardProduct> productList, String strMyListName, String myListId, String strPrice) {
        super(hasMore, productList, strPrice);
        this.myListName = strMyListName;
        this.myListId = myListId;
        this.price = strPrice;
    }

    public int getMyListCount() {
        return this.myListCount;
    }

    public void setMyListCount(int myListCount) {
        this.myListCount = myListCount;
    }

    public String getMyListName() {
        return this.myListName;
    }

    public String getMyListId() {
        return this.myListId;
    }

    public ArrayList<String> getMyListsNames() {
        return this.myListsNames;
    }

    public void setMyListsNames(ArrayList<String> myListNameArray) {
        this.myListsNames = myListNameArray;
    }

    public String getMyListIdAurora() {
        return this.myListIdAurora;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String getPrice() {
        return this.price;
    }
}

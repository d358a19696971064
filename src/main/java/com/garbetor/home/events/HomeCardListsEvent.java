/*
 * Carries one home-card result to event-bus subscribers: the product list, whether more items
 * exist, and a display price string. All three are fixed at construction, and the list is stored
 * as passed, not copied.
 */
package com.garbetor.home.events;

import com.garbetor.home.models.HomeCardProduct;

import java.util.List;

public class HomeCardListsEvent {
    private List<HomeCardProduct> productList;
    private boolean hasMore;
    private String price;

    public HomeCardListsEvent(boolean hasMore, List<HomeCardProduct> productList, String price) {
        this.productList = productList;
        this.hasMore = hasMore;
        this.price = price;
    }

    public List<HomeCardProduct> getProductList() {
        return this.productList;
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public String getPrice() {
        return this.price;
    }
}

/*
 * Wraps the add to cart answer, fixed at construction, which may be null. The sender attaches the
 * item, the requester's hash code, the fulfillment details and the cart's items by item id through
 * setters before posting. The cart count, total and line ids are read from the wrapped answer, and
 * each is null when the answer is null. Every other field is mutable and unset until its setter
 * runs: the strings and the map are null, the hash code is zero and the flags are false.
 */
package com.garbetor.core.events;

import com.garbetor.pip.data.MSBItemModel;
import com.garbetor.product.cart.network.response.AddToCart;

import java.util.List;
import java.util.Map;

/**
 * Event bus message: the answer of an add to cart (null when the call failed), for the requester
 * whose hash code it carries, with the item, how it is to be fulfilled and the cart's totals.
 */
public class AddToCartReceivedEvent {

    private final AddToCart addToCartData;
    private String itemId;
    /**
     * The requester's hash code is zero until setHashcode runs.
     */
    private int hashcode;
    private boolean preferredFulfilmentType;
    private String fulfillmentMethod;
    private String fulfillmentLocation;
    private String analyticsFulfillmentMethod;
    private boolean fromATCStickyHeader;
    private Map<String, MSBItemModel> itemModelMap;

    public AddToCartReceivedEvent(AddToCart addToCartData) {
        // The answer may be null, and the cart getters below check for that before reading it.
        this.addToCartData = addToCartData;
    }

    public AddToCart getAddToCartData() {
        return addToCartData;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getHashcode() {
        return hashcode;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }

    public boolean getPreferredFulfilmentType() {
        return preferredFulfilmentType;
    }

    public void setPreferredFulfilmentType(boolean preferredFulfilmentType) {
        this.preferredFulfilmentType = preferredFulfilmentType;
    }

    /** The fulfillment the item went in with: BOPIS, ShipToStore, ShipToHome or DeliverFromStore. */
    public String getFulfillmentMethod() {
        return fulfillmentMethod;
    }

    public void setFulfillmentMethod(String fulfillmentMethod) {
        this.fulfillmentMethod = fulfillmentMethod;
    }

    /** Where the item is to be fulfilled: the store's number, or the postal code delivered to. */
    public String getFulfillmentLocation() {
        return fulfillmentLocation;
    }

    public void setFulfillmentLocation(String fulfillmentLocation) {
        this.fulfillmentLocation = fulfillmentLocation;
    }

    /** The fulfillment as the analytics name it: bopis, boss, sth or bodfs. */
    public String getAnalyticsFulfillmentMethod() {
        return analyticsFulfillmentMethod;
    }

    public void setAnalyticsFulfillmentMethod(String analyticsFulfillmentMethod) {
        this.analyticsFulfillmentMethod = analyticsFulfillmentMethod;
    }

    /** Whether the add came from the product page's sticky header. */
    public boolean isFromATCStickyHeader() {
        return fromATCStickyHeader;
    }

    public void setFromATCStickyHeader(boolean fromATCStickyHeader) {
        this.fromATCStickyHeader = fromATCStickyHeader;
    }

    /** The number of items in the cart after the add; null when the call failed. */
    public String getTotalItemCount() {
        // Both the answer and its count are checked for null before converting. A missing count
        // therefore gives null rather than the text "null", while a count of 3 gives "3".
        return addToCartData == null || addToCartData.getTotalItemCount() == null ? null : String.valueOf(addToCartData.getTotalItemCount());
    }

    public String getCartTotal() {
        // The answer's cart total is passed through as is; this getter itself returns null only
        // when the answer is null.
        return addToCartData == null ? null : addToCartData.getCartTotal();
    }

    /** The item ids of the cart's lines after the add. */
    public List<String> getCartListItemIds() {
        // When the call failed this returns null, not an empty list, so callers must check before
        // iterating.
        return addToCartData == null ? null : addToCartData.getCartListItemIds();
    }

    /** The cart's items after the add, by item id (the promotion cards look for their items in it); null when the call failed. */
    public Map<String, MSBItemModel> getItemModelMap() {
        // The sender sets this map; it is not derived from the answer. It therefore stays null
        // until setItemModelMap runs, even when the call succeeded.
        return itemModelMap;
    }

    public void setItemModelMap(Map<String, MSBItemModel> itemModelMap) {
        this.itemModelMap = itemModelMap;
    }
}

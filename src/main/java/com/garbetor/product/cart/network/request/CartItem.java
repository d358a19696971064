/*
 * Holds one cart line to send. It has only setters, which CartUtils fills.
 */
package com.garbetor.product.cart.network.request;

/**
 * One item to add to the cart: its id, the quantity, how it is to be fulfilled (none: the way
 * the service prefers) and where (a store id, or a postal code for delivery), and a protection
 * plan to go with it.
 */
public class CartItem {

    private String itemId;
    /**
     * Kept as text. CartUtils sets it from an Int, e.g. 2 as "2".
     */
    private String quantity;
    private String fulfillmentMethod;
    private String fulfillmentLocation;
    private String protectionPlanSku;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * CartUtils always passes null here, leaving the choice to the service.
     */
    public void setFullfillmentMethod(String fulfillmentMethod) {
        this.fulfillmentMethod = fulfillmentMethod;
    }

    /**
     * CartUtils passes the store zip here.
     */
    public void setFullfillmentLocation(String fulfillmentLocation) {
        this.fulfillmentLocation = fulfillmentLocation;
    }

    /** A protection plan to buy with the item, by its SKU. */
    public void setProtectionPlanSku(String protectionPlanSku) {
        this.protectionPlanSku = protectionPlanSku;
    }
}

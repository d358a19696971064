/*
 * Fulfillment methods an order can use; the details card branches only on ship-to-store and
 * ship-to-home.
 */
package com.garbetor.core.views.cards.orderstatus.model;

public enum OrderFulfillmentType {

    BuyOnlinePickupInStore,
    BuyOnlineShipToStore,
    ShipToHome,
    BuyOnlineDeliverFromStore,
    Appliance,
    Mixed;
}

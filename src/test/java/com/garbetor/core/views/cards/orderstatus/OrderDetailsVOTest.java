/*
 * Unit tests of OrderDetailsVO, built from an OrderDetails that Gson parses out of JSON written
 * inline; no Android classes or network are involved. line() builds one line item from a
 * fulfillment method, a store number and a status, and order() wraps such lines into an order with
 * a fixed id, status, total and payment card type. Each test checks how the VO derives order-wide
 * values from its lines: the fulfillment type, whether one store serves the order, the pickup
 * desk, and whether any line can be cancelled.
 */
package com.garbetor.core.views.cards.orderstatus;

import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.core.views.cards.orderstatus.model.OrderFulfillmentType;
import com.garbetor.core.views.cards.orderstatus.model.OrderStatusType;
import com.garbetor.user.network.response.order.OrderDetails;
import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailsVOTest {

    /**
     * Every line is cancellable on its own flag, has quantity 1 and names the "Pickup Lockers"
     * desk, so only method, store and status vary between lines. The key names are the ones the
     * OrderDetails model maps.
     */
    private static String line(String method, String store, String status) {
        return "{\"status\":\"" + status + "\",\"isCancelEnabled\":true,\"orginalOrderedQuantity\":1,\"fulfillment\":{\"fulfillmentMethod\":\""
                + method + "\",\"pickUpDetails\":{\"pickUpDesk\":\"Pickup Lockers\",\"store\":{\"name\":\"Vinings\",\"number\":\""
                + store + "\",\"phone\":\"(770) 555-0101\"}}}}";
    }

    /** An order as the order details service sends it. */
    private static OrderDetails order(String card, String... lines) {
        // The order's own cancel flag is false while the pickup cancel flag is true, so
        // cancellability has to come from the lines. The card type fills the single payment
        // method.
        return new Gson().fromJson("{\"id\":\"W100200300\",\"status\":\"Ready for Pickup\",\"createDateTime\":\"2026-12-01T10:00:00-0500\","
                + "\"grandTotal\":12.5,\"isCancelEnabled\":false,\"bopisCancelEnabled\":true,"
                + "\"paymentMethods\":{\"paymentMethod\":[{\"cardType\":\"" + card + "\"}]},"
                + "\"lineItems\":{\"lineItem\":[" + String.join(",", lines) + "]}}", OrderDetails.class);
    }

    @Test
    public void pickupOrderAtOneStoreIsSingleStoreAndCancellableUnlessAGiftCardPaid() {
        // Two pickup lines at the same store 0401 make a single store order.
        OrderDetailsVO vo = new OrderDetailsVO(order("VI", line("BuyOnlinePickupInStore", "0401", "Ready for Pickup"),
                line("BuyOnlinePickupInStore", "0401", "Ready for Pickup")));
        assertEquals("W100200300", vo.getOrderNumber());
        assertEquals(OrderStatusType.ReadyForPickup, vo.getOrderStatus());
        // String.format("%.2f", 12.5f) gives "12.50" under the default locale; formatting here
        // instead of writing a literal keeps the test tied to whatever separator the VO's own
        // formatting uses.
        assertEquals(String.format("%.2f", 12.5f), vo.getOrderAmount());
        assertEquals(OrderFulfillmentType.BuyOnlinePickupInStore, vo.getOrderFullfilmentType());
        assertTrue(vo.isSingleStoreOrder());
        // Name and number are joined with " #": "Vinings" and "0401" give "Vinings #0401".
        assertEquals("Vinings #0401", vo.getStoreNickName());
        assertEquals("Pickup Lockers", vo.getPickUpDesk());
        assertTrue(vo.isAtleastOneLineItemEligibleForCancellation());

        // The same pickup order paid with card type "GC" has no line eligible for cancellation.
        assertFalse(new OrderDetailsVO(order("GC", line("BuyOnlinePickupInStore", "0401", "Ready for Pickup")))
                .isAtleastOneLineItemEligibleForCancellation());
    }

    @Test
    public void linesOfSeveralStoresOrMethodsAreNoSingleStoreOrMixed() {
        OrderDetailsVO twoStores = new OrderDetailsVO(order("VI", line("BuyOnlinePickupInStore", "0401", "Ready for Pickup"),
                line("BuyOnlinePickupInStore", "0402", "Ready for Pickup")));
        assertFalse(twoStores.isSingleStoreOrder());

        // A pickup line and a ship to home line at one store give the Mixed type.
        OrderDetailsVO mixed = new OrderDetailsVO(order("VI", line("BuyOnlinePickupInStore", "0401", "Ready for Pickup"),
                line("ShipToHome", "0401", "Shipped")));
        assertEquals(OrderFulfillmentType.Mixed, mixed.getOrderFullfilmentType());
        // A mixed order reports "Customer Service Desk", not the "Pickup Lockers" its pickup line
        // names.
        assertEquals("Customer Service Desk", mixed.getPickUpDesk());
        // a mixed order without the order's flag is cancellable when a pickup line is
        assertTrue(mixed.isAtleastOneLineItemEligibleForCancellation());
    }

    @Test
    public void aPickupOrderWhoseFirstLineNamesNoStoreStillBuilds() {
        // A line without a store object, quantity or cancel flag; the constructor has to cope with
        // the missing store.
        OrderDetailsVO vo = new OrderDetailsVO(order("VI", "{\"status\":\"Ready for Pickup\",\"fulfillment\":{"
                + "\"fulfillmentMethod\":\"BuyOnlinePickupInStore\",\"pickUpDetails\":{\"pickUpDesk\":\"Pickup Lockers\"}}}"));
        assertEquals(OrderFulfillmentType.BuyOnlinePickupInStore, vo.getOrderFullfilmentType());
    }

    @Test
    public void shipToStoreLinesOfTwoStoresAreNoSingleStore() {
        // Ship to store lines carry their pickup details under bossShippingAndHandling instead of
        // directly under fulfillment; %s takes the store number.
        String line = "{\"status\":\"Shipped\",\"fulfillment\":{\"fulfillmentMethod\":\"BuyOnlineShipToStore\","
                + "\"bossShippingAndHandling\":{\"pickUpDetails\":{\"store\":{\"name\":\"Vinings\",\"number\":\"%s\","
                + "\"phone\":\"(770) 555-0101\"}}}}}";
        assertFalse(new OrderDetailsVO(order("VI", String.format(line, "0401"), String.format(line, "0402")))
                .isSingleStoreOrder());
    }
}

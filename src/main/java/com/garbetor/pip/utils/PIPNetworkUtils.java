package com.garbetor.pip.utils;

import com.garbetor.product.cart.CartUtils;
import com.garbetor.product.cart.network.AddToCartTouchCallback;
import com.garbetor.product.cart.network.request.CartItem;

import java.util.Collections;

/** The product page's web calls; each answer comes back on the event bus with the caller's hash code. */
public final class PIPNetworkUtils {

    private PIPNetworkUtils() {
    }

    /**
     * Adds quantity of the item to the cart, fulfilled by fulfillmentMethod (BOPIS, ShipToStore,
     * ShipToHome or DeliverFromStore) at fulfillmentLocation (a store id, or the postal code to
     * deliver to); a protection plan SKU, when given, goes in with it.
     */
    public static void makeAddToCartTouchWebService(String itemId, int quantity, String fulfillmentMethod, String fulfillmentLocation,
                                                    String protectionPlanSku, int hashcode, boolean isStickyATC) {
        CartItem cartItem = new CartItem();
        cartItem.setItemId(itemId);
        cartItem.setQuantity(String.valueOf(quantity));
        cartItem.setFullfillmentMethod(fulfillmentMethod);
        cartItem.setFullfillmentLocation(fulfillmentLocation);
        cartItem.setProtectionPlanSku(protectionPlanSku);
        AddToCartTouchCallback callback = new AddToCartTouchCallback(itemId, fulfillmentLocation, fulfillmentMethod, false, hashcode, isStickyATC);
        CartUtils.addToCart(Collections.singletonList(cartItem), null, callback, null);
    }

    public static void makeAddToCartTouchWebService(String itemId, int quantity, String fulfillmentMethod, String fulfillmentLocation,
                                                    String protectionPlanSku, int hashcode) {
        makeAddToCartTouchWebService(itemId, quantity, fulfillmentMethod, fulfillmentLocation, protectionPlanSku, hashcode, false);
    }
}

/*
 * Turns the add-to-cart service's answer into EventBus events. The fields are fixed at
 * construction by CartUtils and describe the request. post copies them into an
 * AddToCartReceivedEvent for both a response and a failure, so a requester always hears back. Only
 * a response with a body also updates the session's cart count and posts the count event.
 */
package com.garbetor.product.cart.network;

import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.core.events.CartCounterUpdatedReceivedEvent;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.pip.data.MSBItemModel;
import com.garbetor.product.cart.network.response.AddToCart;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Hands the answer of an add to cart to the requester whose hash code it carries
 * (AddToCartReceivedEvent, with no answer when the call failed), and the cart's new count to
 * the screens (CartCounterUpdatedReceivedEvent).
 */
public class AddToCartTouchCallback extends THDWebResponseCallback2<AddToCart> {

    private final String itemId;
    private final String fulfillmentLocation;
    private final String fulfillmentMethod;
    private final boolean isAddAllToCart;
    /**
     * Copied into every event as its hash code.
     */
    private final int hashcode;
    /**
     * Not final: the five-argument constructor leaves it false.
     */
    private boolean fromATCStickyHeader;

    public AddToCartTouchCallback(String itemId, String fulfillmentLocation, String fulfillmentMethod, boolean isAddAllToCart, int hashcode) {
        this.itemId = itemId;
        this.fulfillmentLocation = fulfillmentLocation;
        this.fulfillmentMethod = fulfillmentMethod;
        this.isAddAllToCart = isAddAllToCart;
        this.hashcode = hashcode;
    }

    public AddToCartTouchCallback(String itemId, String fulfillmentLocation, String fulfillmentMethod, boolean isAddAllToCart, int hashcode, boolean fromATCStickyHeader) {
        this(itemId, fulfillmentLocation, fulfillmentMethod, isAddAllToCart, hashcode);
        this.fromATCStickyHeader = fromATCStickyHeader;
    }

    @Override
    public void onResponse(Call<AddToCart> call, Response<AddToCart> response) {
        AddToCart addToCart = response.body();
        // Posted even when the body is null, so the requester hears back on an empty answer.
        post(addToCart);
        if (addToCart != null) {
            // A missing count is taken as "0". For example, 7 becomes "7" for the event and 7 for
            // the session.
            String count = addToCart.getTotalItemCount() == null ? "0" : String.valueOf(addToCart.getTotalItemCount());
            // The session count is set before the counter event goes out, so its subscribers can
            // read the new value.
            UserSession.getInstance().setCartCount(Integer.parseInt(count));
            EventBus.getDefault().post(new CartCounterUpdatedReceivedEvent(count, addToCart.getStatus()));
        }
    }

    @Override
    public void onFailure(Call<AddToCart> call, Throwable t) {
        // The parent's failure handling runs before the requester gets an event with no answer.
        super.onFailure(call, t);
        post(null);
    }

    private void post(AddToCart addToCart) {
        AddToCartReceivedEvent event = new AddToCartReceivedEvent(addToCart);
        event.setItemId(itemId);
        event.setHashcode(hashcode);
        // True only for a single-item request that named no method, as the single-item call in
        // CartUtils does. Multi-item requests always give false.
        event.setPreferredFulfilmentType(!isAddAllToCart && fulfillmentMethod == null);
        event.setFulfillmentMethod(fulfillmentMethod);
        event.setFulfillmentLocation(fulfillmentLocation);
        event.setAnalyticsFulfillmentMethod(analyticsName(fulfillmentMethod));
        event.setFromATCStickyHeader(fromATCStickyHeader);
        // Each cart line id maps to an empty MSBItemModel. With no ids, the event's map is not
        // set.
        if (addToCart != null && addToCart.getCartListItemIds() != null) {
            Map<String, MSBItemModel> items = new HashMap<>();
            for (String cartItemId : addToCart.getCartListItemIds()) {
                items.put(cartItemId, new MSBItemModel());
            }
            event.setItemModelMap(items);
        }
        EventBus.getDefault().post(event);
    }

    /** The analytics' name of a fulfillment method; none for the service's preferred way. */
    static String analyticsName(String fulfillmentMethod) {
        // A switch on a null string would throw, so null is returned first.
        if (fulfillmentMethod == null) {
            return null;
        }
        // Matching is exact and case-sensitive, so any other value, e.g. "bopis" in lower case,
        // maps to "sth".
        switch (fulfillmentMethod) {
            case "BOPIS":
                return "bopis";
            case "ShipToStore":
                return "boss";
            case "DeliverFromStore":
                return "bodfs";
            default:
                return "sth";
        }
    }
}

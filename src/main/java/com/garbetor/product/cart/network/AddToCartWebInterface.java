/*
 * Declares the Retrofit cart call and the appliance page address templates. The call has no path
 * of its own, so its whole address comes from @Url.
 */
package com.garbetor.product.cart.network;

import com.garbetor.product.cart.network.request.AddToCartRequest;
import com.garbetor.product.cart.network.response.AddToCart;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The cart services: add items to the device's cart (the device named by its bot manager sensor
 * data) at a full address; and the web page that adds an appliance, or an appliance
 * and its companion, to the cart, on the web site's host (placeholders filled by the caller).
 */
public interface AddToCartWebInterface {

    /**
     * CartUtils fills ${itemType}, ${storeNumber} and ${timestamp}. ${mCommHost} is not filled
     * there.
     */
    String APPLIANCE_ADD_TO_CART_OVERLAY = "https://${mCommHost}/cart/v1/appliance?itemIds=${itemType}&store=${storeNumber}&ts=${timestamp}";

    /**
     * Like the template above, but with two item ids separated by a comma in one itemIds
     * parameter.
     */
    String APPLIANCE_ADD_TO_CART_MULTI_OVERLAY = "https://${mCommHost}/cart/v1/appliance?itemIds=${itemTypeOne},${itemTypeTwo}&store=${storeNumber}&ts=${timestamp}";

    @POST
    Call<AddToCart> addToCartTouch(@Body AddToCartRequest request, @Url String url, @Header("X-Sensor-Data") String sensorData);
}

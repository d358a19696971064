/*
 * Retrofit interface for fetching shipping options, where the caller supplies the whole request
 * URL.
 */
package com.garbetor.product.pip.shippingoptions.network;

import com.garbetor.Environment;
import com.garbetor.product.pip.shippingoptions.model.ShippingOptions;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ShippingOptionsWebInterface {

    /**
     * These key names are only constants. getShippingOptionsETA takes nothing but a URL, so any
     * such parameters must already be in the string passed to it.
     */
    String KEY_ZIP_CODE = "zipCode";
    String KEY_QUANTITY = "quantity";
    String KEY_ITEM_ID = "itemId";

    String KEY_PROMOTION_ELIGIBLE_TOTAL = "promotionEligibleTotal";
    String KEY_DELIVERY_TYPE = "deliveryType";
    String KEY_BODFS_CALL_TYPE = "bodfsCallType";


    /**
     * The Base url for api call
     */
    String BASE_URL = Environment.getInstance().getBaseURL("ShippingOptions") != null ? Environment.getInstance().getBaseURL("ShippingOptions") :
            "http://origin-api.shop.example/";


    @GET
    Call<ShippingOptions> getShippingOptionsETA(@Url String url);

}

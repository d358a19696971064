/*
 * Turns a recommendation call's result into a CertonaProductsReceivedEvent on the EventBus, tagged
 * with the hash code of the screen that asked for it. Screens can match that hash code to keep
 * only their own answer.
 */
package com.garbetor.home.network.certona;

import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationResponse;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Posts the recommended products to the screen that asked (its hash code); a failed call posts
 * none.
 */
public class CertonaProductsRecommendationWebCallback implements Callback<ProductRecommendationResponse> {

    private final int hashcode;

    public CertonaProductsRecommendationWebCallback(int hashcode) {
        this.hashcode = hashcode;
    }

    @Override
    public void onResponse(Call<ProductRecommendationResponse> call, Response<ProductRecommendationResponse> response) {
        // Even a response without a body posts an event, with null products, page id and title.
        ProductRecommendationResponse body = response.body();
        EventBus.getDefault().post(new CertonaProductsReceivedEvent(hashcode,
                body == null ? null : body.getProducts(), body == null ? null : body.getPageId(),
                body == null ? null : body.getTitle()));
    }

    @Override
    public void onFailure(Call<ProductRecommendationResponse> call, Throwable t) {
        // A failure still posts an event carrying the hash code, built with the three-argument
        // constructor and two nulls.
        EventBus.getDefault().post(new CertonaProductsReceivedEvent(hashcode, null, null));
    }
}

/*
 * Declares the Retrofit GET endpoint for BODFS availability. The caller supplies the full request
 * path, and the base URL comes from the environment configuration.
 */
package com.garbetor.product.network.pip;

import com.garbetor.Environment;
import com.garbetor.product.network.response.pip.BODFSCheckAvailabilityResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * This is an interface class for BODFSCheckAvailability
 */

public interface BODFSCheckAvailabilityWebInterface {
    /**
     * Interface fields are static, so this lookup runs once, when the interface is first
     * initialized.
     */
    String BASE_URL = Environment.getInstance().getBaseURL("ProductBODFSV3");

    String KEY_ITEM_ID = "itemId";
    String KEY_ZIP_CODE = "zipCode";
    String KEY_QUANTITY = "quantity";
    String KEY_TYPE = "type";

    @GET
    Call<BODFSCheckAvailabilityResponse> getStoreAvailability(@Url String path);
}

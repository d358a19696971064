/*
 * Retrofit declaration of an asynchronous product lookup by store and item, whose parsed
 * ProductsInfo is delivered to the supplied callback.
 */
package com.garbetor.home.network.certona;

import com.garbetor.Environment;
import com.garbetor.home.network.certona.response.ProductsInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface CertonaProductsWebInterface {

    /**
     * Resolved once, when the interface is initialized, from the environment's ProductInfo entry.
     */
    static final String BASE_URL = Environment.getInstance().getBaseURL("ProductInfo");

    @GET("/ProductAPI/v2/products/sku")
    void getCertonaProductsResponse(@Query(KEY_STORE_ID) String storeId,
                                    @Query(KEY_ITEM_ID) String itemId,
                                    @Query(KEY_TYPE) String type,
                                    @Query(KEY_SHOW) String show,
                                    Callback<ProductsInfo> response);

    /**
     * Query parameter names used by the annotations above; interface fields are implicitly public
     * static final.
     */
    static final String KEY_STORE_ID = "storeId";
    static final String KEY_ITEM_ID = "itemId";
    static final String KEY_TYPE = "type";
    static final String KEY_SHOW = "show";
    static final String KEY = "key";
}

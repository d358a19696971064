/*
 * Declares the Retrofit endpoints that look up store fulfillment for a product SKU. Each method
 * takes a Callback, so each call runs asynchronously and reports its result to a callback such as
 * PIPPickupStoresListWebCallback.
 */
package com.garbetor.product.network.pip;

import com.garbetor.Environment;
import com.garbetor.product.pip.pickupinstore.network.response.PIPPickUpInStoreResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PIPPickupStoresListWebInterface {
	
	/**
	 * Resolved once, when the interface is first initialized, from the environment entry for
	 * product store fulfillment.
	 */
	public static final String BASE_URL = Environment.getInstance().getBaseURL("ProductStoresFulfillment");
	
	public static final String KEYWORD = "keyword";

	public static final String KEY_LOCAL_STOREID = "localStoreId";

	public static final String KEY_TYPE = "type";
	
	
	/**
	 * The productId path segment is filled from the first argument, and keyword, localStoreId and
	 * type are sent as query parameters.
	 */
	@GET("/ProductAPI/v2/products/sku/{productId}/storefulfillment")
	void getPIP_Pickup_StoresList(@Path("productId") String productId, @Query(KEYWORD) String keyword, @Query(KEY_LOCAL_STOREID) String id, @Query(KEY_TYPE) String type, Callback<PIPPickUpInStoreResponse> callback);
	
	/**
	 * Sends the same parameters as the method above, but to a different path.
	 */
	@GET("/v2/catalog/products/sku/{productId}/storefulfillment")
	void getPIP_Pickup_StoresList_External(@Path("productId") String productId, @Query(KEYWORD) String keyword, @Query(KEY_LOCAL_STOREID) String id, @Query(KEY_TYPE) String type, Callback<PIPPickUpInStoreResponse> callback);
	
	/**
	 * Requests the base URL itself, with no path segment or query parameters.
	 */
	@GET("/")
	void getPIP_Pickup_Store_via_address(Callback<PIPPickUpInStoreResponse> callback);
	
	}

/*
 * Declares three asynchronous Retrofit GET calls against the local-ad domain. Each call takes a
 * campaign id in the path and a store reference in the query. Two of them return a Promotions
 * body: one is fetched by promotion code and image size, the other by promotion type. The third
 * returns a SelectedCollectionPodResponse for one promotion page. Results arrive through the
 * Callback passed last, not as a return value.
 */
package com.garbetor.localads.network.request;

import com.garbetor.Environment;
import com.garbetor.localads.network.response.collectionpod.SelectedCollectionPodResponse;
import com.garbetor.localads.network.response.promotions.Promotions;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PromotionsPodWebInterface {

	/**
	 * Interface fields are implicitly static and final, so the domain is read once, when the
	 * interface is initialized, and held from then on.
	 */
	public final static String BASE_URL = Environment.getInstance()
			.getLocalAdDomain();

	public static final String KEY_STORE_REF = "storeref";
	public static final String KEY_PROMOTION_PAGE_ID = "promotionpageid";
	public static final String KEY_PROMOTION_TYPE = "promotiontypeid";
	public static final String KEY_PROMOTION_REVIEWS = "reviewsflag";
	public static final String KEY_PROMOTION_CODE = "promotioncode";
	public static final String KEY_PROMOTION_IMAGE_SIZE = "imagesize";

	@GET("/retail/{campaignId}/2013.1/json/promotionpages/")
	public void getPromotionsViaPromoCode(
			@Path("campaignId") String campaignId,
			@Query(KEY_STORE_REF) String storeref,
			@Query(KEY_PROMOTION_CODE) String promotioncode,
			@Query(KEY_PROMOTION_IMAGE_SIZE) String imagesize,
			Callback<Promotions> response);

	@GET("/retail/{campaignId}/2013.1/json/promotions/")
	public void getPromotionsPodResponse(
			@Path("campaignId") String campaignId,
			@Query(KEY_STORE_REF) String storeref,
			@Query(KEY_PROMOTION_TYPE) String promotiontypeid,
			Callback<Promotions> response);

	@GET("/retail/{campaignId}/2013.1/json/promotionpagelistings/")
	public void getProductsViaPromotionsPageId(
			@Path("campaignId") String campaignId,
			@Query(KEY_STORE_REF) String storeref,
			@Query(KEY_PROMOTION_PAGE_ID) String promotionpageid,
			@Query(KEY_PROMOTION_REVIEWS) String reviewsflag,
			Callback<SelectedCollectionPodResponse> response);

}

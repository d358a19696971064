/*
 * Declares one asynchronous Retrofit call for special events under a campaign id, with every query
 * parameter passed through a single map. The key and value constants below give the names and
 * fixed values a caller can put into that map.
 */
package com.garbetor.localads.network.request;

import com.garbetor.Environment;
import com.garbetor.localads.network.response.specialpod.SpecialEventPodResponsePojo;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.QueryMap;

public interface SpecialEventPodWebInterface {

	public final static String SPECIAL_EVENT_POD_URL = Environment
			.getInstance().getLocalAdDomain();

	public final static String STOREREF_KEY = "storeref";
	public final static String SITEID_KEY = "siteid";
	public final static String SPECIALEVENTTYPEID_KEY = "specialeventtypeid";
	public final static String SPECIALEVENTCOUNT_KEY = "specialeventcount";
	public final static String PREFERREDLANGUAGE_KEY = "preferredlanguage";

	public final static String SITEID_VALUE = "1603";
	public final static String SPECIALEVENTTYPEID_VALUE = "26";
	public final static String SPECIALEVENTCOUNT_VALUE = "999";
	public final static String PREFERREDLANGUAGE_VALUE = "1";
	public final static int LANGUAGE_ENGLISH_ID = 1;

	@GET("/retail/{campaignId}/2013.1/json/SpecialEvents")
	public void getSpecialEventPodResponse(
			@Path("campaignId") String campaignId,
			@QueryMap() Map<String, String> queryMap,
			Callback<SpecialEventPodResponsePojo> response);



}

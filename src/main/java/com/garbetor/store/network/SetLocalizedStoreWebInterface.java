/*
 * Asynchronous form of the account PUT. It sends this package's Account body and delivers the
 * parsed response Account to the given Callback instead of returning it.
 */
package com.garbetor.store.network;

import com.garbetor.Environment;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;

public interface SetLocalizedStoreWebInterface {
	String	BASE_URL	= Environment.getInstance().getBaseURL("AccountInfo");


	@PUT("/wcs/resources/api/v1/user/my/account?type=xml")
	void setLocalizedStore(@Header("Authorization") String authorizationKey, @Body Account body, Callback<com.garbetor.store.network.response.Account> callback);
}

/*
 * Blocking Retrofit interface for the account endpoint. Both methods send the same XML-typed PUT
 * with an Authorization header and return the parsed response Account directly, but they send
 * different request body types.
 */
package com.garbetor.store.network;

import com.garbetor.Environment;

import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.PUT;

public interface SynchronousSetLocalizedStoreWebInterface {
	/**
	 * Resolved once, when the interface is first initialized, from the Environment entry keyed
	 * "AccountInfo".
	 */
	String	BASE_URL	= Environment.getInstance().getBaseURL("AccountInfo");


	@PUT("/wcs/resources/api/v1/user/my/account?type=xml")
	com.garbetor.store.network.response.Account setLocalizedStore(@Header("Authorization") String authorizationKey, @Body Account body);

	@PUT("/wcs/resources/api/v1/user/my/account?type=xml")
	com.garbetor.store.network.response.Account updateAccount(@Header("Authorization") String authorizationKey, @Body com.garbetor.user.network.request.account.Account body);
}

package com.garbetor.user.network;

import com.garbetor.Environment;
import com.garbetor.user.network.response.account.UserDetails;

import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * Interface defined for making webservice calls
 */
public interface SynchronousUserDetailsWebInterface {

	// key constants
	String KEY_TYPE = "type";
	
	// header constants
		String KEY_AUTHORIZATION = "Authorization";

	/**
	 * Shares the "AccountAddress" base URL key with SynchronousUserAddressWebInterface.
	 */
	String BASE_URL = Environment.getInstance().getBaseURL("AccountAddress");

	/**
	 * Method used to call synchronously the get user details service
	 **/
	@GET("/wcs/resources/api/v1/user/my/account")
	UserDetails getUserDetails(@Header(KEY_AUTHORIZATION) String token, @Query(KEY_TYPE) String channel)
			throws RetrofitError;
}

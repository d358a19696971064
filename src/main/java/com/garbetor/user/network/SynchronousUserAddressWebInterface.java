package com.garbetor.user.network;

import com.garbetor.Environment;
import com.garbetor.user.network.response.address.UserAddress;

import retrofit.RetrofitError;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * Interface defined for making webservice calls
 */
public interface SynchronousUserAddressWebInterface {

	// key constants
	String KEY_TYPE = "type";

	// header constants
	String KEY_AUTHORIZATION = "Authorization";

	/**
	 * Fixed when the interface is first loaded; uses the same "AccountAddress" key as the
	 * user-details interface.
	 */
	String BASE_URL = Environment.getInstance().getBaseURL("AccountAddress");

	/**
	 * Method used to call synchronously the get user address service
	 **/
	@GET("/wcs/resources/api/v1/user/my/addresses")
	UserAddress getUserAddresses(@Query(KEY_TYPE) String _type,
			@Header(KEY_AUTHORIZATION) String bearerAuthToken)
			throws RetrofitError;
}

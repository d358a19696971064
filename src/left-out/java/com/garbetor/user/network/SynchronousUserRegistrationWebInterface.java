/*
 * Declares a Retrofit interface whose two methods block and return UserRegistration, throwing
 * RetrofitError on failure. The first form-posts a registration built from a query-parameter map
 * and a form-field map. The second PUTs an Account with the given Authorization header value. The
 * string constants name the map keys, and the *_VALUE constants give fixed values for some of
 * those keys.
 */
package com.garbetor.user.network;

import com.garbetor.Environment;
import com.garbetor.user.network.request.account.Account;
import com.garbetor.user.network.response.account.UserRegistration;

import java.util.Map;

import retrofit.RetrofitError;
import retrofit.http.Body;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.QueryMap;

/**
 * Interface defined for making webservice calls
 */
public interface SynchronousUserRegistrationWebInterface {

	// key constants
	String KEY_CHANNEL = "channel";
	/**
	 * Interface fields are implicitly public static final, so these names can be used directly as
	 * keys when the caller fills the two maps.
	 */
	String KEY_RESPONSE_TYPE = "response_type";
	String KEY_CLIENT_TYPE = "client_type";
	String KEY_CLIENT_ID = "client_id";
	String KEY_BUSINESS_CHANNEL_ID = "businessChannelId";
	String KEY_GUEST_USER_API_TOKEN = "guestUserApiToken";
	String KEY_FIRST_NAME = "firstName";
	String KEY_LAST_NAME = "lastName";
	String KEY_EMAIL_ID = "emailId";
	String KEY_PASSWORD = "password";
	String KEY_CONFIRM_PASSWORD = "confirmPassword";
	String KEY_ZIP_CODE = "zipCode";
	String KEY_REMEMBER_ME = "rememberMe";
	String KEY_IS_CONTRACTOR_OR_TRADESMAN = "isContractorOrTradesman";
	String KEY_SUBSCRIBE_PRO = "subscribePro";
	String KEY_SUBSCRIBE_SPECIALBUY_OFTHEDAY = "subscribeSpecialBuyOfTheDay";
	String KEY_SUBSCRIBE_ORANGE_INSIDER = "subscribeOrangeInsider";
	String KEY_SUBSCRIBE_GARDEN_CLUB_NEWSLETTER = "subscribeGardenClubNewsletter";
	String KEY_SUBSCRIBE_LOCAL_AD = "subscribeLocalAd";
	String KEY_SUBSCRIBE_HOW_TO_NEWSLETTER = "subscribeHowToNewsletter";
	/**
	 * Each value pairs with the key of the same name minus _VALUE, for example KEY_CHANNEL with
	 * "INTERNAL_API". The remember-me flag is the string "true" because both maps hold only
	 * strings.
	 */
	String KEY_CHANNEL_VALUE = "INTERNAL_API";
	String KEY_RESPONSE_TYPE_VALUE = "activity";
	String KEY_CLIENT_TYPE_VALUE = "internal";
	String KEY_CLIENT_ID_VALUE = "YOUR_CLIENT_ID";
	String KEY_BUSINESS_CHANNEL_ID_VALUE = "-1";
	String KEY_REMEMBER_ME_VALUE = "true";

	/**
	 * Resolved from Environment once, when the interface is first initialized, not on each call.
	 */
	String BASE_URL = Environment.getInstance().getBaseURL("CreateAccount");

	/**
	 * Method used to call user registration service
	 **/
	@FormUrlEncoded
	@POST("/webapp/wcs/stores/servlet/THDAPIUserRegistration")
	UserRegistration doUserRegistration(
			@QueryMap Map<String, String> queryParameters,
			@FieldMap Map<String, String> formParameters) throws RetrofitError;

	/**
	 * Method used to call user update service
	 **/
	@PUT("/wcs/resources/api/v1/user/my/account")
	UserRegistration doUserUpdate(
			@Header("Authorization") String bearerAuthToken, @Body Account account)
					throws RetrofitError;
}

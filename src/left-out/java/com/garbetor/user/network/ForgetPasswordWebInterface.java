package com.garbetor.user.network;

import com.garbetor.Environment;
import com.garbetor.user.network.response.account.ForgetPassword;
import com.garbetor.user.network.response.account.ResetPasswordRequest;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interface defined for making webservice calls
 */
public interface ForgetPasswordWebInterface {
	/**
	 * Query parameter name used for the account email in doPasswordReset.
	 */
	String EMAIL_ID = "logonId";
	String CHANNEL_TYPE = "MOBILE_WEB";
	/**
	 * Resolved once when the interface is first loaded, so later changes to Environment are not
	 * picked up.
	 */
	String BASE_URL = Environment.getInstance().getBaseURL("ForgotPasswordV2");



	/**
	 * Method used to reset password
	 * 
	 * @return void
	 */
	@GET("/OnlineAccount/servlet/ForgotPasswordForm")
	void doPasswordReset(@Query(EMAIL_ID) String emailId, Callback<ForgetPassword> callback);
	
	

	/**
	 * Method used to reset password
	 * 
	 * @return void
	 */
	@POST("/wcs/resources/api/v1/user/my/account/forgotPassword?type=json")
	void doPassWordResetNative(@Body ResetPasswordRequest resetPasswordRequest, Callback<ResetPasswordRequest> callback);

}

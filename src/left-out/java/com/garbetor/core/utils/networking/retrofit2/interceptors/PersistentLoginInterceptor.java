/*
 * Runs before every outgoing OkHttp request and, when the signed-in user's session has expired,
 * quietly signs them in again before the request continues. intercept skips the logout and secured
 * sign-in URLs, then authenticateIfRequired takes a lock on the application object, checks
 * sign-in, connectivity and session expiry, may log off, and blocks until DalsaLio profiling
 * reports a session id. doLogin then calls the sign-in service with that id and sends the response
 * on to the user session, EventBus events, push tags or analytics error logs. The profiling
 * session id sits in an instance field shared by the callbacks and the waiting thread.
 */
package com.garbetor.core.utils.networking.retrofit2.interceptors;

import com.garbetor.THDApplication;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.events.PersistentLoginEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.networking.retrofit2.RetroUtils;
import com.garbetor.messagecenter.utils.UAirshipUtils;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.garbetor.user.auth.multiaccount.network.PersistentSignInCustomerTypeResolver;
import com.garbetor.user.auth.otp.sdk.DalsaLioHelper;
import com.garbetor.user.auth.otp.sdk.DalsaLioProfilingListener;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.response.account.SigninResponse;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class PersistentLoginInterceptor implements Interceptor {
	private static final String TAG = "PersistentLoginInterceptor";

	/**
	 * Written by the profiling callbacks and read after the latch opens; it is reset to empty on
	 * failure, and an empty value makes authenticateIfRequired skip sign-in.
	 */
	private String dalsaLioProfilingSessionID = "";

	public PersistentLoginInterceptor() {
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		// Any failure in the re-sign-in is swallowed below, so the original request always goes
		// on; only an IOException from chain.proceed reaches the caller.
		if(!isUrlPersistentLoginWhiteListed(request.url().toString())) { // whitelisted Urls skip persistent login
			logDebugOnly("This Url is not whitelisted, attempting persisted login: ".concat(request.url().toString()));
			try {
				authenticateIfRequired();
			} catch (Exception e) { //if persistent login fails we dont want to interrupt the network call, we just log it here
				log("fatal error - persistent login failed:" + e.getMessage());
			}

		}
		return chain.proceed(request);
	}

	/**
	 * Matches by substring, so host and query string don't matter; requests to these endpoints
	 * pass through without starting another persistent sign-in.
	 */
	private boolean isUrlPersistentLoginWhiteListed(String url) {
		return url.contains("/customer/account/v1/session/logout") ||
				url.contains("/customer/account/v1/securedSignIn") ||
				url.contains("/b2b/user/account/session/logout");
	}

	private void doLogin(String sessionID) {
		// Read before the call so the error logs carry the account id even if the sign-in changes
		// session state.
		String svocID = UserSession.getInstance().getCustomerAccountId();
		try {
			logDebugOnly("Persistent Sign in: doLogin()");
			retrofit2.Response<SigninResponse> response = THDAuthUtils.callLoginService(sessionID, THDAuthUtils.getOriginStringForSignIn("PERSISTED_SIGNIN"));

			// On a successful body the user is marked signed in first, then the two-factor flag
			// decides between posting an event and resolving the customer type.
			if (response != null && response.isSuccessful() && response.body() != null) {
				UserSession.getInstance().setUserSignedInStatus(true);
				if (response.body().isTwoFactorAuthRequired()) {
					if (StringUtils.isNotEmpty(response.body().getRequestId())) { //only notify when a request id is present
						PersistentLoginEvent persistentLoginEvent = new PersistentLoginEvent(true);  //sign-in succeeded
						persistentLoginEvent.setTwoFactorAuthRequired(true);
						persistentLoginEvent.setSigninResponse(response.body());
						EventBus.getDefault().post(persistentLoginEvent);
					}
				} else {
					PersistentSignInCustomerTypeResolver persistentSignInCustomerTypeResolver = new PersistentSignInCustomerTypeResolver(UserSession.getInstance().getCustomerType(), response.body());
					logDebugOnly("persistent login check for customer type resolution");

					PersistentSignInCustomerTypeResolver.CustomerTypeResolvedDetails customerTypeResolvedDetails = persistentSignInCustomerTypeResolver.performCustomerTypeResolution();
					// Case 2 sets push tags and the named user, cases 1 and 3 post an
					// account-selection prompt (3 clears stored account data first), and case 4
					// logs an analytics error; any other status does nothing.
					switch (customerTypeResolvedDetails.getResolutionStatus()) {

						case 2:
							UAirshipUtils.setTags("userid:", UserSession.getInstance().getThirdPartyUserId());
							UAirshipUtils.setSvocIdTags(UserSession.getInstance().getUserId(), UserSession.getInstance().getCustomerAccountId());
							UAirshipUtils.setNamedUser();
							break;

						case 1:
							promptUserForAccountSelection(customerTypeResolvedDetails.getSignInResponse());
							break;

						case 3:
							UserAccountUtils.Companion.clearAccountData();
							promptUserForAccountSelection(customerTypeResolvedDetails.getSignInResponse());
							break;

						case 4:
							AnalyticsDataLayer.logPersistentSigninError(UserSession.getInstance().getCustomerAccountId(), "Account RESOLUTION failed");
							break;
					}
				}
			} else if (response != null) {
				// A 401 clears user data and the persistent cookie crumbs; the error body is
				// logged to analytics for every unsuccessful response, 401 or not.
				if (response.code()==HttpsURLConnection.HTTP_UNAUTHORIZED) { //If we get 401 on persistent login, it potentially means that the cookies are corrupted.
					log("persistent login failed - due to 401, clear the cookies");
					THDAuthUtils.clearUserData();
					CookieUtils.resetPersistentCookieAuthCrumbs();
				}
				AnalyticsDataLayer.logPersistentSigninError(svocID, RetroUtils.getErrorBodyString(response.errorBody()));
			} else {
				AnalyticsDataLayer.logPersistentSigninError(svocID, "signIn is null");
			}
		} catch (Exception e) {
			log("persistent login failed inside doLogin" + e.getLocalizedMessage());
			AnalyticsDataLayer.logPersistentSigninError(svocID, "signIn exception occurred: " + e.getMessage());
		}
	}

	private void promptUserForAccountSelection(SigninResponse signInResponse) {
		PersistentLoginEvent persistentLoginEvent = new PersistentLoginEvent(true);
		persistentLoginEvent.setSigninResponse(signInResponse);
		persistentLoginEvent.setShouldPromptUserForAccountSelection(true);
		EventBus.getDefault().post(persistentLoginEvent);
	}

	private void authenticateIfRequired() {
		logDebugOnly("signIn FLAG = " + UserSession.getInstance().hasUserSignedIn());
		logDebugOnly("session FLAG = " + THDAuthUtils.hasSessionExpired());

		// Holding this lock serialises concurrent requests, so a thread that waited reads sign-in
		// and session state only after the previous holder has finished.
		synchronized (THDApplication.getInstance()) {
			// Returns unless the user is signed in, the device is online and the session has
			// expired; the third check's name says it also resets an expired session.
			if (!UserSession.getInstance().hasUserSignedIn() ||
					!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance()) ||
					!THDAuthUtils.hasSessionExpiredAndResetSessionIfExpired()) {
				return;
			}

			final String svocID = UserSession.getInstance().getCustomerAccountId();
			// Logoff first before signing in, only for users that are neither B2B nor B2X
			if(!UserSession.getInstance().isB2BUser() && !UserSession.getInstance().isB2XUser()) {
				logDebugOnly("calling logoff before persistent login ");
				try {
					THDAuthUtils.callLogoffService();
				} catch (Exception e) {
					AppLogger.ex(TAG, e);
				}
			}

			// A latch of one lets whichever callback fires release the blocked network thread; the
			// thread stays blocked until one of them does.
			final CountDownLatch dalsaLioProfilingSynchroniser = new CountDownLatch(1);
			DalsaLioHelper.INSTANCE.init(THDApplication.getInstance().getApplicationContext());
			DalsaLioHelper.INSTANCE.profile(new DalsaLioProfilingListener() {
				@Override
				public void profilingSuccess(String sessionID) {
					dalsaLioProfilingSessionID = sessionID;
					logDebugOnly("DalsaLio Profiling SUCCESS, dalsaLioProfilingSynchroniser.countDown() invoked");
					dalsaLioProfilingSynchroniser.countDown();
				}

				@Override
				public void profilingFailed(String reason) {
					log("DalsaLio Profiling FAILED, dalsaLioProfilingSynchroniser.countDown() invoked");
					dalsaLioProfilingSessionID = "";
					dalsaLioProfilingSynchroniser.countDown();
					AnalyticsDataLayer.logPersistentSigninError(svocID, "DalsaLio profiling failed:" + reason);
				}
			});

			logDebugOnly("dalsaLioProfilingSynchroniser waiting for profiling to complete");
			try {
				// If interrupted, the thread goes on with whatever id the field holds, and an
				// empty id leads to the abort branch below.
				dalsaLioProfilingSynchroniser.await();
				logDebugOnly("dalsaLioProfilingSynchroniser resumed");
			} catch (InterruptedException exception) {
				log("InterruptException synchronising Threat Metrix profiling" + exception.getLocalizedMessage());
			}

			if(StringUtils.isNotEmpty(dalsaLioProfilingSessionID)) {
				logDebugOnly("Persistent login started with valid sessionID");
				doLogin(dalsaLioProfilingSessionID);
			} else {
				log("Persistent login aborted as sessionID is empty");
			}
		}
	}

	/**
	 * Writes to the debug log and also records a breadcrumb, which logDebugOnly does not.
	 */
	private void log(String logLine) {
		logDebugOnly(logLine);
		AppLogger.logBreadCrumbs(logLine);
	}

	private void logDebugOnly(String logLine) {
		AppLogger.d(TAG, logLine);
	}
}

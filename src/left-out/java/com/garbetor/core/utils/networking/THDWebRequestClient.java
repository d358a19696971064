/*
 * Acts as the Retrofit transport: execute lazily builds one OkHttp-backed client, fails fast when
 * the device reports no connectivity, and, for URLs outside two servlet paths, runs a re-login
 * when a signed-in user's session has expired. After an app-indexing launch with no localized
 * store, it auto-localizes and rewrites storeId or storeref query values to the current store's
 * recordId. Any Authorization header is then refreshed with the session's current token. The
 * request is sent once, with one retry on an IOException when the store Wi-Fi check allows it. The
 * client and OkHttp instance are static, so every instance shares them.
 */
package com.garbetor.core.utils.networking;

import android.net.Uri;

import com.meldelio.Meldelio;
import com.squareup.okhttp.OkHttpClient;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.store.utils.StoreSearchUtilsService;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.response.account.SignIn;

import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import retrofit.RetrofitError;
import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

/**
 * THDWebRequestClient manages all requests.
 * 
 */
public class THDWebRequestClient implements Client {
	private static final String TAG = "THDWebRequestClient";
	/**
	 * Static, so every instance sends through one client; prepareClient builds it on the first
	 * execute.
	 */
	private static OkClient client;
	private static OkHttpClient okHttpClient;
	private static HostnameVerifier hostnameVerifier;
	private static boolean isCallInitiated = false;

	/**
	 * Builds both objects when either is null, so later calls reuse them. The 10-second connect
	 * and read timeouts are set after wrapping, which still applies because the OkClient wraps
	 * this same OkHttpClient.
	 */
	private void prepareClient() {
		Meldelio.evaluateEvent(this, "prepareClient", null);
		if (okHttpClient == null || client == null) {
			okHttpClient = new OkHttpClient();
			client = new OkClient(okHttpClient);
			okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
			okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
		}
	}

	private void prepareSecureBehavior() {
		Meldelio.evaluateEvent(this, "prepareSecureBehavior", null);
	}

	/**
	 * RetrofitError is unchecked, so this throw ends execute before any re-login, localization or
	 * send is tried.
	 */
	private void checkNetwork(Request request) {
		Meldelio.evaluateEvent(this, "checkNetwork",
				new Object[] { request });
		if (!DeviceUtils
				.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
			l.e(TAG, "No connectivity for " + request);
			throw RetrofitError.networkError(request.getUrl(), null);
		}
	}

	/**
	 * Re-login runs only when all three hold: the user is marked signed in, the network is up and
	 * the session has expired. The application instance is the lock, so concurrent requests wait
	 * here and then re-check the three conditions in turn.
	 */
	private void authenticateIfRequired() throws Exception {
		Meldelio.evaluateEvent(this, "authenticateIfRequired", null);
		l.d(TAG, "authenticateIfRequired");

		SignIn signIn = null;

		l.e(TAG,
				"signin FLAG = "
						+ UserSession.getInstance().hasUserSignedIn());
		l.e(TAG, "session FLAG = " + THDAuthUtils.hasSessionExpired());

		synchronized (THDApplication.getInstance()) {
			if ((UserSession.getInstance().hasUserSignedIn())
					&& (DeviceUtils
							.isNetworkConnectedOrConnecting(THDApplication
									.getInstance()))
					&& (THDAuthUtils.hasSessionExpired())) {
				l.d(TAG, "calling logoff before persistent login ");
				// A logoff failure is only recorded; the login below is attempted regardless.
				try {
					THDAuthUtils.callLogoffService();
				} catch (Exception e) {
					l.ex(TAG, e);
					e.printStackTrace();
				}

				try {
					l.d(TAG, "authenticateIfRequired - logging in");

					// A null SignIn or an empty encoded activity token counts as failure and lands
					// in the catch below.
					if ((signIn = THDAuthUtils.callLoginService()) == null
							|| StringUtils.isEmpty(signIn
									.getEncodedActivityToken())) {
						throw new Exception("signin during p-login failed");
					} else {
						THDAuthUtils.resetSessionTimer();

						CookieUtils.syncExtractedCookiesFromLogin(signIn);

						UserSession.getInstance().setUserSignedInStatus(true);
					}
				} catch (Exception e) {
					l.ex(TAG, e);
					l.d(TAG, "persistent login exception");

					// Only a RetrofitError carrying an HTTP 401 response clears the auth cookies
					// and is rethrown. Every other failure, including the "signin during p-login
					// failed" exception, is swallowed, and the request goes on unchanged.
					if (((e instanceof RetrofitError))
							&& (((RetrofitError) e).getResponse() != null)
							&& (((RetrofitError) e).getResponse().getStatus() == 401)) {
						l.d(TAG,
								"persistent login failed - due to 401, clear the cookies");

						CookieUtils.resetPersistentCookieAuthCrumbs();

						l.d(TAG,
								"persistent login failed - cookies cleared. Reset to Guest User");
						throw e;
					}
				}
			} 
		}

	}

	/**
	 * Returns true only when the IS_ATT_ENABLED preference (default false) is set and the in-store
	 * Wi-Fi handler confirms. In that case it also marks the session as in-aisle shopping.
	 */
	private boolean checkForStoreWifi() {
		Meldelio.evaluateEvent(this, "checkForStoreWifi", null);
		l.d(TAG, "got io exception, possibly timeout - check for AT&T");

		boolean retry = false;

		if (SharedPrefUtils.getBooleanPreference(
				"IS_ATT_ENABLED", false)) {
			l.d(TAG, "AT&T check - ATT enabled in app");

			if (ATTWifiHandler.handleAttWifiInStore()) {
				l.d(TAG, "AT&T check - store wifi confirmed - retry");
				UserSession.getInstance().setInAisleShopping("true");
				retry = true;
			}
		}

		return retry;
	}

	/**
	 * Sends through the shared OkClient, so prepareClient must have run first; header names are
	 * listed before the send.
	 */
	private Response executeRequest(Request request) throws IOException {
		Meldelio.evaluateEvent(this, "executeRequest",
				new Object[] { request });
		Response response = null;
		try {
			l.d(TAG, "executeRequest - try");
			List<Header> headersList = request.getHeaders();

			for (Header header : headersList) {
				l.i(this.getClass().getSimpleName(),
						"FINAL Header Name: " + header.getName());
			}

			response = client.execute(request);
		} catch (IOException e) {
			l.d(TAG, "executeRequest - exception" + e.getMessage());
			// There is exactly one retry. If the check says no, the original IOException is
			// rethrown. An IOException from the retry propagates.
			if (checkForStoreWifi()) {
				l.d(TAG, "executeRequest - retrying");
				response = client.execute(request);
			} else {
				throw e;
			}
		}
		return response;
	}

	/**
	 * Plain substring match on the whole URL, so a URL holding either servlet path anywhere, query
	 * included, skips the re-login step in execute.
	 */
	private boolean checkPersistentLoginWhitelist(String url) {
		Meldelio.evaluateEvent(this, "checkPersistentLoginWhitelist",
				new Object[] { url });
		return url.contains("/webapp/wcs/stores/servlet/APILogoff")
				|| url.contains("/webapp/wcs/stores/servlet/THDAPIController");
	}

	@Override
	public Response execute(Request request) throws IOException {
		Meldelio.evaluateEvent(this, "execute", new Object[] { request });
		l.d(TAG, "execute - ready to start");

		prepareClient();

		prepareSecureBehavior();

		checkNetwork(request);

		// persistent login
		if (!checkPersistentLoginWhitelist(request.getUrl())) {
			l.d(TAG, "not whitelisted");

			// Only an IOException from re-login propagates. The rethrown 401 RetrofitError is a
			// RuntimeException, not an IOException, so it is printed here and the request is still
			// sent.
			try {
				authenticateIfRequired();
			} catch (Exception e) {
				e.printStackTrace();

				l.e(TAG, "fatal error - persistent login failed");
				if (e instanceof IOException) {
					throw (IOException) e;
				}
			}
		}
		
		// Uses the same application-instance lock as re-login. Localization runs only for
		// app-indexing launches with no localized store, and never for the config JSON URL or the
		// 20-per-page store search URL.
		synchronized (THDApplication.getInstance()) {
			if(THDApplication.getInstance().isFromAppIndexing && !UserSession.getInstance().hasUserLocalized()){
				if(!request.getUrl().contains("configconandroid.json") && !request.getUrl().contains("/StoreSearchServices/v2/storesearch?type=json&pagesize=20")){
				isCallInitiated = true;
				boolean isAutoLocalizationSuccess = doAutoLocalize();
				// The app-indexing flag is cleared only on success, so a failed auto-localize is
				// tried again on the next request.
				if(isAutoLocalizationSuccess){
					THDApplication.getInstance().isFromAppIndexing = false;
				}
		        String existingURL = request.getUrl();
		        Uri uri = Uri.parse(existingURL);
		        // Example: with recordId 456, "storeId=123&x=1" becomes "storeId=456&x=1". If the
		        // query contains storeref, every storeId=… and storeref=… match becomes
		        // storeref=456.
		        if(uri != null && uri.getQuery() != null && (uri.getQuery().contains("storeId") || uri.getQuery().contains("storeref"))){
		        	String regex = "storeId=(\\d*)|storeref=(\\d*)" ;
		        	l.i(this.getClass().getSimpleName(),"=regex==>"+regex);
		        	String replceStr = ((uri.getQuery().contains("storeref"))  ? "storeref" : "storeId")+"="+UserSession.getInstance().getCurrentStoreVO().recordId;
		        	l.i(this.getClass().getSimpleName(),"=replceStr==>"+replceStr);
		        	String newURL = existingURL.replaceAll(regex, replceStr);
		        	l.i(this.getClass().getSimpleName(),"=OLD URL==>"+request.getUrl());
		        	 // The request is rebuilt with the new URL and the same method, headers and
		        	 // body.
		        	 request = new Request(request.getMethod(), newURL, request.getHeaders(), request.getBody());
		        	l.i(this.getClass().getSimpleName(),"=NEW URL==>"+request.getUrl());
		        }
		         isCallInitiated = false;
				} 
			}
		}
		// Only a request that already carries an Authorization header gets it refreshed; none is
		// added when it is absent.
		boolean isUpdateTokenRequired = updateRequestRequired(request);
		request = (isUpdateTokenRequired) ? createNewRequest(request) : request;
	 
		return executeRequest(request);
	}

	/**
	 * Runs auto-localization to the user's store.
	 */
	private boolean doAutoLocalize() {
		Meldelio.evaluateEvent(this, "doAutoLocalize", null);
		return 	StoreSearchUtilsService.doAutoLocalization(THDApplication.getInstance());
	}

	/**
	 * Rebuilds the request with the Authorization header set to the
	 * current auth token.
	 * 
	 * @param request
	 */
	protected Request createNewRequest(Request request) {
		Meldelio.evaluateEvent(this, "createNewRequest",
				new Object[] { request });
		Request newRequest;
		ArrayList<Header> newHeadersList = new ArrayList<Header>();
		for (Header header : request.getHeaders()) {
			if (header.getName().equalsIgnoreCase("Authorization")) {
				l.i(TAG, "==>Refreshed Token");
				header = new Header(header.getName(), UserSession.getInstance()
						.getAuthToken());
			}
			newHeadersList.add(header);
		}
		l.i(TAG, "==>newHeadersList" + newHeadersList.size());
		newRequest = new Request(request.getMethod(), request.getUrl(),
				newHeadersList, request.getBody());
		return newRequest;
	}

	/**
	 * check request has auth header
	 * 
	 * @param request
	 * @return true if an Authorization header is present
	 */
	private boolean updateRequestRequired(Request request) {
		Meldelio.evaluateEvent(this, "updateRequestRequired",
				new Object[] { request });
		boolean result = false;
		List<Header> headersList = request.getHeaders();
		if (null != headersList && headersList.size() > 0) {
			for (Header header : headersList) {
				if (header.getName().equalsIgnoreCase("Authorization")) {
					l.i(TAG, "==>OLD AuthHeader");
					result = true;
					break;
				}
			}
		}
		return result;
	}

	private void trustAllSSLCerts() {
		Meldelio.evaluateEvent(this, "trustAllSSLCerts", null);
		if (hostnameVerifier == null) {
			// create hostname verifier that accepts all hosts
			hostnameVerifier = new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					Meldelio.evaluateEvent(this, "verify", new Object[] {
							hostname, session });
					return true;
				}
			};
		}
		try {
			// create a trust manager that does not validate certificate chains
			X509TrustManager[] trustAllCerts = new X509TrustManager[] { new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					Meldelio.evaluateEvent(this, "checkClientTrusted",
							new Object[] { chain, authType });
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					Meldelio.evaluateEvent(this, "checkServerTrusted",
							new Object[] { chain, authType });
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					Meldelio.evaluateEvent(this, "getAcceptedIssuers", null);
					return new X509Certificate[0];
				}
			} };
			// install the all-trusting trust manager
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, trustAllCerts, new SecureRandom());
			okHttpClient.setSslSocketFactory(sslContext.getSocketFactory());
			okHttpClient.setHostnameVerifier(hostnameVerifier);

		} catch (Exception e) {
			l.ex(TAG, e);
			e.printStackTrace();
		}
	}
}

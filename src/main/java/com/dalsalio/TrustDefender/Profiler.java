/*
 * Gathers the device's attributes into one JSON object and posts it to the fingerprint server's
 * /fp/profile path, turning how the request ended into an Outcome. Each entry point builds one
 * Profiler at init and calls start once per request. start runs profile on a new thread and hands
 * the Outcome to a Done callback, which the entry point maps to its own status enum. The four
 * fields are set once by the constructor and read by every request.
 */
package com.dalsalio.TrustDefender;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The profiling both entry points share: it gathers the device's attributes with the options and
 * posts them under the session id to the fingerprint server.
 */
class Profiler {

	/**
	 * Every way profile can end; THMStatusCode and TMXStatusCode each give one constant per value.
	 */
	enum Outcome { OK, CONNECTION_ERROR, HOST_NOT_FOUND, TIMEOUT, INVALID_ORG_ID, INTERNAL_ERROR }

	private final Context context;
	private final String orgId;
	private final String fpServer;
	/**
	 * Used as both the connect and the read timeout, so one request can wait for up to about twice
	 * this.
	 */
	private final int timeoutMillis;

	Profiler(Context context, String orgId, String fpServer, int timeoutMillis) {
		this.context = context;
		this.orgId = orgId;
		this.fpServer = fpServer;
		this.timeoutMillis = timeoutMillis;
	}

	/** The options' session id, or a new one of 32 hex digits. */
	static String sessionIdOf(ProfilingOptions options) {
		String sessionId = options.getSessionId();
		// An empty id counts as absent, like null. UUID text has 36 characters with four dashes,
		// so removing them leaves 32. The entry points call this once per request, so the handle
		// and the result carry the same id.
		return sessionId != null && sessionId.length() > 0 ? sessionId : UUID.randomUUID().toString().replace("-", "");
	}

	/** A server given without a scheme is reached over https. */
	String profileUrl() {
		// Only the presence of "://" is checked, so a given scheme such as http is kept as it is,
		// and "/fp/profile" is appended to whatever the server string ends with.
		return (fpServer.contains("://") ? fpServer : "https://" + fpServer) + "/fp/profile";
	}

	/**
	 * Custom attributes and the location are added only when the options carry them, and accuracy
	 * only when the location has one.
	 */
	JSONObject attributes(String sessionId, ProfilingOptions options) throws JSONException {
		JSONObject profile = new JSONObject();
		profile.put("org_id", orgId);
		profile.put("session_id", sessionId);
		profile.put("os", "Android " + Build.VERSION.RELEASE);
		profile.put("model", Build.MANUFACTURER + " " + Build.MODEL);
		profile.put("locale", Locale.getDefault().toString());
		profile.put("time_zone", TimeZone.getDefault().getID());
		profile.put("package", context.getPackageName());
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Width and height in pixels, for example "1080x1920".
		profile.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
		if (options.getCustomAttributes() != null) {
			profile.put("custom_attributes", new JSONArray(options.getCustomAttributes()));
		}
		Locations.GenericLocation location = options.getLocation();
		if (location != null) {
			JSONObject place = new JSONObject().put("latitude", location.latitude).put("longitude", location.longitude);
			// accuracy is a boxed number that may be absent, so it is unboxed only after the null
			// check.
			if (location.accuracy != null) place.put("accuracy", location.accuracy.doubleValue());
			profile.put("location", place);
		}
		return profile;
	}

	Outcome profile(String sessionId, ProfilingOptions options) {
		// Runs on the profiling thread before any network work, so an init with a missing context
		// or server, or an empty org id, still reports through the callback, as INTERNAL_ERROR.
		if (context == null || orgId == null || orgId.isEmpty() || fpServer == null) return Outcome.INTERNAL_ERROR;
		HttpURLConnection connection = null;
		try {
			// Built first, so a JSONException ends the request before any connection is opened.
			byte[] body = attributes(sessionId, options).toString().getBytes(StandardCharsets.UTF_8);
			connection = (HttpURLConnection) new URL(profileUrl()).openConnection();
			connection.setConnectTimeout(timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			// Closing the stream here finishes the body before getResponseCode sends the request
			// and waits for the answer.
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) return Outcome.OK;
			// Only 200 is success. 403 is read as a rejected org id, and any other status, other
			// 2xx codes included, as a connection error.
			return code == HttpURLConnection.HTTP_FORBIDDEN ? Outcome.INVALID_ORG_ID : Outcome.CONNECTION_ERROR;
		} catch (UnknownHostException e) {
			return Outcome.HOST_NOT_FOUND;
		} catch (SocketTimeoutException e) {
			return Outcome.TIMEOUT;
		} catch (IOException e) {
			return Outcome.CONNECTION_ERROR;
		} catch (JSONException e) {
			return Outcome.INTERNAL_ERROR;
		} finally {
			// Runs on every path once a connection was opened, whether the request returned or
			// threw.
			if (connection != null) connection.disconnect();
		}
	}

	/** Runs the profile off the calling thread and hands its outcome on. */
	void start(final String sessionId, final ProfilingOptions options, final Done done) {
		// Each call starts its own thread named "profiling", and done is called on that thread,
		// not on the caller's.
		new Thread(new Runnable() {
			@Override public void run() {
				done.finished(profile(sessionId, options));
			}
		}, "profiling").start();
	}

	interface Done {
		void finished(Outcome outcome);
	}
}

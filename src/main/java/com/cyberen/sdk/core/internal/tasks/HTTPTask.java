/*
 * Builds one request to the beacon server and passes its outcome to a listener. createRequest sets
 * the address, the body and, when signed, the credential headers, and execute sends the request
 * asynchronously with this task as the callback. The worker-thread callbacks store the subclass's
 * TaskResult in mResult, and the main-thread callbacks then hand that same object to the listener.
 * This relies on HttpRequest calling the background callback before the main one; otherwise the
 * listener would get null.
 */
package com.cyberen.sdk.core.internal.tasks;

import android.content.Context;

import com.cyberen.sdk.core.internal.Constants;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.http.HttpRequest;
import com.cyberen.sdk.core.internal.util.Log;
import com.cyberen.sdk.core.internal.util.SecurityUtility;

/**
 * One call to the beacon server. The response is handled on the request's worker thread by the
 * subclass, and the listener gets the result on the main thread.
 */
public abstract class HTTPTask implements Task, HttpRequest.HttpRequestCompleteListener {

	/**
	 * Header names the server reads for the access key and the request signature.
	 */
	static final String HEADER_ACCESS_KEY = "X-Sonic-Access-Key";
	static final String HEADER_SIGNATURE = "X-Sonic-Signature";

	private final Context mContext;
	private final int mRequestCode;
	private final HTTPTaskListener mListener;
	/**
	 * Written on the request's worker thread and read on the main thread.
	 */
	private TaskResult mResult;

	protected HTTPTask(Context context, int requestCode, HTTPTaskListener listener) {
		mContext = context;
		mRequestCode = requestCode;
		mListener = listener;
	}

	public abstract TaskResult handleFailedResponse(HttpRequest.HttpResponse response) throws Exception;

	public abstract TaskResult handleSuccessfulResponse(HttpRequest.HttpResponse response) throws Exception;

	@Override
	public Context getContext() { return mContext; }

	@Override
	public int getRequestCode() { return mRequestCode; }

	protected HttpRequest createRequest(Context context, String path, HttpRequest.HttpRequestMethod method, Object postData) {
		// Requests are signed unless a caller asks otherwise.
		return createRequest(context, path, method, postData, true);
	}

	/**
	 * The address is the server setting plus path. A signed request carries the access key and the
	 * MD5 of path, body and secret key.
	 */
	protected HttpRequest createRequest(Context context, String path, HttpRequest.HttpRequestMethod method, Object postData, boolean signed) {
		// When the server system property is set, its value replaces the built-in base address.
		String url = System.getProperty("cyberen.server", Constants.SERVER_URL) + path;
		// GET requests never carry a body, even when postData is given.
		String body = method == HttpRequest.HttpRequestMethod.GET || postData == null ? null : postData.toString();
		HttpRequest request = HttpRequest.generateJsonRequest(context, url, method, HttpRequest.CONTENT_TYPE_JSON, "UTF-8", body, mRequestCode, null);
		if (signed) {
			SonicInternal internal = SonicInternal.getInternal();
			request.addHeader(HEADER_ACCESS_KEY, String.valueOf(internal.getAccessKey()));
			// Example: path /events, body {} and secret s are signed as the MD5 of /events{}s; a
			// missing body adds nothing.
			request.addHeader(HEADER_SIGNATURE, SecurityUtility.md5(path + (body == null ? "" : body) + internal.getSecretKey()));
		}
		return request;
	}

	protected void execute(HttpRequest request) {
		request.executeAsync(this);
	}

	protected TaskResult createTaskResultFailed(String message, Object data) {
		return new TaskResult(this, 0, message, data);
	}

	@Override
	public void onHttpRequestSuccessInBackground(HttpRequest.HttpResponse response) throws Exception {
		mResult = handleSuccessfulResponse(response);
	}

	@Override
	public void onHttpRequestFailedInBackground(HttpRequest.HttpResponse response) {
		try {
			mResult = handleFailedResponse(response);
		} catch (Exception e) {
			Log.d("HTTPTask", "Failed to handle failure", e);
			// If the subclass throws while handling a failure, the listener still gets a status 0
			// result carrying the raw response text.
			mResult = createTaskResultFailed(response.getResponseText(), null);
		}
	}

	@Override
	public void onHttpRequestSuccess(HttpRequest.HttpResponse response) {
		// Without a listener, the result is dropped.
		if (mListener != null) mListener.taskComplete(mResult);
	}

	@Override
	public void onHttpRequestFailed(HttpRequest.HttpResponse response) {
		if (mListener != null) mListener.taskFailed(mResult);
	}
}

/*
 * Runs a form-encoded HTTP POST off the main thread and broadcasts the result through
 * NotificationCenter under a name the caller chooses. The response body goes either into memory or
 * into a new app-private file, as chosen by setUseFile, which must be called before execution
 * because it also supplies the Context that opening the file needs. Failures are folded into the
 * response as status 500 rather than thrown, and setExpired lets a caller suppress the broadcast
 * after the request has started.
 */
package com.cyberen.sdk.core.internal.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class NetServerRequestTask extends AsyncTask<Void, Void, NetServerResponse> {

	private static final String TAG = "DBNetServerRequestTask";

	private Context context;
	private String url;
	private Map<String, String> paramMap;
	private String notificationName;
	private Object extra;
	/**
	 * Guarded by this task's monitor because it can be written from the caller's thread and is
	 * read in onPostExecute on the main thread.
	 */
	private boolean expired;
	private boolean useFile;
	/**
	 * Used as both the connection timeout and the socket-read timeout, in milliseconds; zero means
	 * no limit in HttpClient.
	 */
	private int timeout;

	public NetServerRequestTask(String url, Map<String, String> paramMap, String notificationName, int timeout) {
		this(url, paramMap, notificationName, null, timeout);
	}

	public NetServerRequestTask(String url, Map<String, String> paramMap, String notificationName, Object extra, int timeout) {
		super();
		this.url = url;
		this.paramMap = paramMap;
		this.notificationName = notificationName;
		this.extra = extra;

		this.timeout = timeout;
	}

	@Override
	protected NetServerResponse doInBackground(Void ... params) {
		String message = null;
		byte[] data = null;
		int statusCode = 0;
		String filename = null;
		Log.v(TAG, "Starting Net Request");
		try {
			HttpParams httpParames = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParames, timeout);
        	HttpConnectionParams.setSoTimeout(httpParames, timeout);
			HttpClient httpClient = new DefaultHttpClient(httpParames);
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field; a null paramMap fails here and is reported as
			// status 500.
			for (String key : paramMap.keySet()) {
				String value = paramMap.get(key);
				nameValuePairs.add(new BasicNameValuePair(key, value));
			}
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			statusCode = httpResponse.getStatusLine().getStatusCode();
			OutputStream out = null;
			if (useFile) {
				// The name is unique only per millisecond, and the file is opened in private mode
				// (0); removing it afterwards is done through NetServerResponse.deleteFile.
				filename = "download_" + System.currentTimeMillis() + ".data";
				Log.d(TAG, "Created temp file: " + filename);
				out = context.openFileOutput(filename, 0);
			} else {
				out = new ByteArrayOutputStream();
			}
			try {
				httpResponse.getEntity().writeTo(out);
				if (! useFile) {
					data = ((ByteArrayOutputStream) out).toByteArray();
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			Log.v(TAG, "Server Request Failed", e);
			message = e.getMessage();
			// Any exception, including one raised after a real status was read, overwrites the
			// status with 500.
			statusCode = 500;
		}
		Log.v(TAG, "Request Completed with Code: " + statusCode);
		if (useFile) {
			return new NetServerResponse(statusCode, filename, message, extra);
		} else {
			return new NetServerResponse(statusCode, data, message, extra);
		}
	}

	@Override
	protected void onPostExecute(NetServerResponse response) {
		super.onPostExecute(response);
		synchronized(this) {
			if (expired) {
				return;
			}
		}
		NotificationCenter.getInstance().postNotification(notificationName, response);
	}

	public void setExpired(boolean expired) {
		synchronized(this) {
			this.expired = expired;
		}
	}

	public void setUseFile(boolean useFile, Context context) {
		this.useFile = useFile;
		this.context = context;
	}

}

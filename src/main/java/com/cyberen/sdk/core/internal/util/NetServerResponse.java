/*
 * Carries the outcome of a NetServerRequestTask: a status code, an opaque extra object, and a body
 * held either as bytes or as the name of an app-private file. The file constructor sets useFile,
 * which getFileInputStream requires, while the byte accessors return null for file-backed
 * responses.
 */
package com.cyberen.sdk.core.internal.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class NetServerResponse {

	private static final String TAG = "DBNetServerResponse";

	private int statusCode;
	private String extraMessage;
	private Object extra;
	private byte[] data;
	private String filename;
	private boolean useFile = false;

	public NetServerResponse(int statusCode, byte[] data, String extraMessage) {
		this(statusCode, data, extraMessage, null);
	}

	public NetServerResponse(int statusCode, byte[] data, String extraMessage, Object extra) {
		this.data = data;
		this.statusCode = statusCode;
		this.extra = extra;
	}

	public NetServerResponse(int statusCode, String filename, String extraMessage, Object extra) {
		this.useFile = true;
		this.filename = filename;
		this.statusCode = statusCode;
		this.extra = extra;
	}

	/**
	 * Any exception is logged and swallowed.
	 */
	public void deleteFile(Context context) {
		try {
			context.deleteFile(getFilename());
		} catch (Exception e) {
			Log.d(TAG, "Failed to delete file: " + e.getMessage(), e);
		}
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Parse errors are logged and yield null, so callers must check the result.
	 */
	public JSONObject getDataAsJSON() {
		JSONObject object = null;
		try {
			object = new JSONObject(getDataAsString());
		} catch (Exception e) {
			Log.v(TAG, "Failed to parse JSON", e);
		}
		return object;
	}

	public String getDataAsString() {
		// Decodes with the platform default charset.
		return data == null ? null : new String(data);
	}

	public Object getExtra() {
		return extra;
	}

	public String getExtraMessage() {
		return extraMessage;
	}

	/**
	 * Returns null for byte-backed responses, and a failure to open the file is rethrown
	 * unchecked. The caller owns the returned stream and must close it.
	 */
	public InputStream getFileInputStream(Context context) {
		FileInputStream in = null;
		if (useFile && getFilename() != null) {
			try {
				in = context.openFileInput(getFilename());
			} catch (Exception e) {
				Log.d(TAG, "Failed to get file input stream: " + e.getMessage(), e);
				throw new RuntimeException(e);
			}
		}
		return in;
	}

	public String getFilename() {
		return filename;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setExtraMessage(String extraMessage) {
		this.extraMessage = extraMessage;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}

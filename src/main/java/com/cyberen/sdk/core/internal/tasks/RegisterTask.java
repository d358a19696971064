/*
 * Registers this app instance with the server by POSTing to /register, then stores the access and
 * secret key from the response through SonicInternal.setCredentials. The constructor builds the
 * body and sends the request at once; a failed response only returns a failed result.
 */
package com.cyberen.sdk.core.internal.tasks;

import android.content.Context;
import android.os.Build;

import com.cyberen.sdk.core.Sonic;
import com.cyberen.sdk.core.internal.Constants;
import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.http.HttpRequest;
import com.cyberen.sdk.core.internal.util.Log;

import org.json.JSONObject;

public class RegisterTask extends HTTPTask implements Constants {

	// data fields
	private static final String FIELD_GUID = "appInstanceGuid";
	private static final String FIELD_SDK = "sdkVersion";

	// constants
	private static final String PATH = "/register";
	private static final String TAG = "RegisterTask";
	
	/**
	 * The GUID sent is the application GUID and the device id joined by a colon, and deviceType
	 * joins ANDROID with the build brand, manufacturer and model, as in ANDROID:brand:maker:model.
	 */
	public RegisterTask(Context context, HTTPTaskListener listener) {
		super(context, 0, listener);
		
		// build registration object
		JSONObject postData = new JSONObject();
		
		// Any error while building the body is rethrown as RuntimeException from the constructor,
		// so no request is sent.
		try {
			postData.put(FIELD_GUID, SonicInternal.getInternal().getApplicationGuid() + ":" + Sonic.get().getDeviceId(context));
			postData.put(FIELD_SDK, SonicInternal.getInternal().getSdkVersion());
			postData.put("deviceType", "ANDROID:"+Build.BRAND+":"+Build.MANUFACTURER+":"+Build.MODEL);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		
		Log.v(TAG, "HttpRequest Register: " + PATH + " " + postData.toString());
		
		// execute
		execute(createRequest(context, PATH, HttpRequest.HttpRequestMethod.POST, postData, false));
	}
	
	@Override
	public TaskResult handleFailedResponse(HttpRequest.HttpResponse response) throws Exception {
		Log.d(TAG, "Initialize device failed (" + response.getResponseCode() + "): " + response.getResponseText());
		
		return createTaskResultFailed(response.getResponseText(), null);
	}

	@Override
	public TaskResult handleSuccessfulResponse(HttpRequest.HttpResponse response) throws Exception {
		
		final String responseText = response.getResponseText();
		// the response holds the credentials, so its body is not logged
		Log.v(TAG, "HTTPRESPONSE: " + PATH);
		JSONObject jsonObject = new JSONObject(responseText);
		
		// get access and secret key
		String accessKey = jsonObject.getString("accessKey");
		// Both keys are required; a missing one makes getString throw JSONException, which leaves
		// the method before setCredentials runs.
		String secretKey = jsonObject.getString("secretKey");
		
		// set credential
		SonicInternal.getInternal().setCredentials(accessKey, secretKey);
		
		// build task result
		TaskResult result = new TaskResult(this, 1, "", jsonObject);
		
		return result;
	}
	
	

}

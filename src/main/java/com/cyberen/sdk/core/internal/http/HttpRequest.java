/*
 * Builds and runs one HTTP call through the Apache HttpClient bundled with Android, and returns
 * the outcome as an inner HttpResponse. The static generate methods fill a private instance with
 * context, URL, method, request code, user data and raw flag. The JSON variants also add a JSON
 * Content-Type header, an entity type and encoding, and an optional string body. execute() does
 * the call on the calling thread; executeAsync() runs it in an AsyncTask that calls the listener's
 * background callbacks on the worker thread, then its main-thread callbacks in onPostExecute.
 * Exceptions and final async outcomes are also reported as NETWORK_STATUS messages through
 * SonicInternal.
 */
package com.cyberen.sdk.core.internal.http;

import android.content.Context;
import android.os.AsyncTask;

import com.cyberen.sdk.core.internal.SonicInternal;
import com.cyberen.sdk.core.internal.helpers.DataHelper;
import com.cyberen.sdk.core.internal.objects.SonicStatusMessage;
import com.cyberen.sdk.core.internal.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequest
{
	/**
	 * The JSON generators add this as the Content-Type header whatever entityType is passed;
	 * entityType only sets the content type on the StringEntity.
	 */
	public static final String CONTENT_TYPE_JSON 	= "application/json";
	/**
	 * Used for both the connect and socket-read timeouts; execute multiplies by 1000, so 30
	 * becomes 30000 ms.
	 */
	public static final int DEFAULT_TIMEOUT_SECONDS	= 30;
	private static final String TAG = "HttpRequest";
	/**
	 * These methods return a new HttpRequest, and are a simplified way to get an HttpRequest object.
	 *
	 * Once one of the generate* methods has been called, the following public methods can be used.
	 *
	 * 1.  execute() - this executes the download on the calling thread
	 * 2.  executeAsync() - this executes the download on a BACKGROUND thread and returns the result via a listener
	 * 3.  cancelExecuteAsync() - if you want to cancel executeAsync(), you can call this method.
	 */
	private static HttpRequest	generateGenericRequest(Context context, String url, HttpRequestMethod method, boolean isRaw, int requestCode, Object userInfo)
	{
		HttpRequest request = new HttpRequest();

		// Only the context is checked here; a null method only shows up later as an exception,
		// which execute() catches and turns into a failed response.
		if (context == null) throw new IllegalArgumentException("non-null context required");

		request.setContext      (context);
		request.setUrl          (url);
		request.setRequestCode  (requestCode);
		request.setMethod       (method);
		request.setUserInfo     (userInfo);
		request.setRaw          (isRaw);

		return (request);
	}
	/**
	 * Carries no body or extra headers; isRaw decides whether a 2xx body ends up in a temp file or
	 * in the response text.
	 */
	public static HttpRequest	generateGetRequest(Context context, String url, boolean isRaw, int requestCode, Object userInfo)
	{
		HttpRequest request = generateGenericRequest(context, url, HttpRequestMethod.GET, isRaw, requestCode, userInfo);
		return (request);
	}
	public static HttpRequest	generateJsonDeleteRequest(Context context, String url, String entityType, String entityEncoding, String stringEntity, int requestCode, Object userInfo)
	{
		return generateJsonRequest(context, url, HttpRequestMethod.DELETE, entityType, entityEncoding, stringEntity, requestCode, userInfo);
	}
	public static HttpRequest	generateJsonGetRequest(Context context, String url, String entityType, String entityEncoding, String stringEntity, int requestCode, Object userInfo)
	{
		return generateJsonRequest(context, url, HttpRequestMethod.GET, entityType, entityEncoding, stringEntity, requestCode, userInfo);
	}
	public static HttpRequest	generateJsonPostRequest(Context context, String url, String entityType, String entityEncoding, String stringEntity, int requestCode, Object userInfo)
	{
		return generateJsonRequest(context, url, HttpRequestMethod.POST, entityType, entityEncoding, stringEntity, requestCode, userInfo);
	}
	public static HttpRequest	generateJsonPutRequest(Context context, String url, String entityType, String entityEncoding, String stringEntity, int requestCode, Object userInfo)
	{
		return generateJsonRequest(context, url, HttpRequestMethod.PUT, entityType, entityEncoding, stringEntity, requestCode, userInfo);
	}
	/**
	 * Raw is forced to false, so 2xx bodies are always read as text. The body is stored for any
	 * method, but execute attaches it only to entity-enclosing requests (POST and PUT in this
	 * HttpClient), so the GET and DELETE variants send no body.
	 */
	public static HttpRequest	generateJsonRequest(Context context, String url, HttpRequestMethod method, String entityType, String entityEncoding, String stringEntity, int requestCode, Object userInfo)
	{
		HttpRequest request = generateGenericRequest(context, url, method, false, requestCode, userInfo);

		request.setEntityEncoding(entityEncoding);
		request.setEntityType(entityType);

		request.addHeader("Content-Type", CONTENT_TYPE_JSON);

		// A null body leaves mStringEntity null, and execute then attaches no entity.
		if	(null != stringEntity)
			request.setStringEntity(stringEntity);

		return request;
	}

	/**
	 * Constructor is private - the only way to create an HttpRequest object is from one of the above
	 * generate* methods.
	 */
	private HttpRequest()
	{
		mContext        = null;
		mUrl			= null;
		mRequestType	= 0;
		mRequestCode	= 0;
		mEntityEncoding	= null;
		mEntityType		= null;
		mStringEntity	= null;
		mHeaders		= null;
		mFilesToUpload	= null;
		mAsyncTask		= null;
		mTimeoutSeconds	= DEFAULT_TIMEOUT_SECONDS;
	}

	public void	addHeader(String name, String value)
	{
		// getHeaders creates the map on first use, so this works on a fresh request; a repeated
		// name replaces the earlier value because headers are kept in a HashMap.
		getHeaders().put(name, value);
	}
	public void	cancelExecuteAsync()
	{
		// cancel(true) may interrupt the worker thread. Clearing the field makes a second call a
		// no-op. doInBackground also clears it once execute returns, so a cancel after that point
		// does nothing.
		if (null != mAsyncTask)
		{
			mAsyncTask.cancel(true);
			mAsyncTask = null;
		}
	}
	
	/**
	 * Creates a new DefaultHttpClient on every call and sends the request synchronously. Any
	 * exception is caught and returned as a failed response whose text is the exception message.
	 * Android rejects network calls on the main thread, so direct callers must already be on a
	 * worker thread.
	 */
	public HttpResponse	execute()
	{
		HttpResponse	response = new HttpResponse(this);
		HttpUriRequest	request	= null;

		try
		{
			BasicHttpParams	clientParams = new BasicHttpParams();
			// For example, 30 seconds gives 30000 ms, both for opening the connection and for each
			// wait on socket data.
			HttpConnectionParams.setConnectionTimeout(clientParams, mTimeoutSeconds * 1000);
			HttpConnectionParams.setSoTimeout(clientParams, mTimeoutSeconds * 1000);

			switch(mMethod)
			{
				case DELETE		:
					request = new HttpDelete(mUrl);
					break;
				case GET		:
					request = new HttpGet(mUrl);
					break;
				case POST		:
					request = new HttpPost(mUrl);
					break;
				case PUT		:
					request = new HttpPut(mUrl);
					break;
			}

			// The string body is sent only when the built request can carry an entity. The
			// encoding and type come from the JSON generators.
			if ((null != mStringEntity) && (request instanceof HttpEntityEnclosingRequest))
			{
				StringEntity entity = new StringEntity(mStringEntity, mEntityEncoding);
				entity.setContentType(mEntityType);

				((HttpEntityEnclosingRequest)request).setEntity(entity);
			}

			// Caller-supplied params replace the request's own params. The timeouts are set on the
			// client params, so they still apply.
			if	(null != mParams)
				request.setParams(mParams);

			if	(null != mHeaders)
			{
				for	(String name : mHeaders.keySet())
					request.addHeader(name, mHeaders.get(name));
			}

			// *********************************************************
			// * Execute the request
			// *********************************************************
			HttpClient		client		= new DefaultHttpClient(clientParams);
			org.apache.http.HttpResponse	httpResponse	= client.execute(request);
			HttpEntity		httpEntity	= httpResponse.getEntity();

			response.mResponseCode	= httpResponse.getStatusLine().getStatusCode();

			// Any code at or below 299 counts as success, for example 200 or 204; a 301 or 404
			// takes the failure branch.
			if	(response.mResponseCode <= 299)
			{
				if	(null == httpEntity)
				{
					// No body to read, as with 204 No Content.
				}
				else if	(mRaw)
				{
					// Raw bodies go to a temp file whose name starts with "httpdata", in the app's
					// private files directory. Nothing in this class deletes it; the caller gets
					// it through getResponseFile.
					File tempFile = File.createTempFile("httpdata", null, mContext.getFilesDir());
					DataHelper.copyFromStreamToFile(httpEntity.getContent(), tempFile);
					response.mResponseFile = tempFile;
				}
				else
				{
					response.mResponseText = DataHelper.getTextFromStream(httpEntity.getContent());
				}
				// Consuming the entity releases whatever content is left on the connection.
				if	(null != httpEntity)
					httpEntity.consumeContent();
				// Set only after the body is stored, so an exception while reading or copying
				// leaves the response marked failed.
				response.mSuccesful = true;
			}
			else
			{

				// For codes of 300 and above, the error body becomes the response text. If reading
				// it gives null, the status line's reason phrase, such as "Not Found", is used
				// instead.
				InputStream	iSetream	= httpEntity.getContent();
				response.mResponseText = DataHelper.getTextFromStream(iSetream);

				if	(response.mResponseText == null)
				response.mResponseText	= httpResponse.getStatusLine().getReasonPhrase();

				response.mSuccesful = false;
			}
		}
		catch (Exception exe)
		{
			// A host-lookup failure is logged without a stack trace, and every other exception
			// with one. Both send a failed NETWORK_STATUS with code 0.
			if(exe instanceof UnknownHostException) {
				Log.d(TAG, "Failed to resolve host: "+mUrl);
				SonicInternal.getInternal().deliverStatus(SonicStatusMessage.MessageTypeEnum.NETWORK_STATUS,false, 0, "DNS Failure");
			} else {
				Log.d(TAG, "Failed to resolve host: "+mUrl,exe);
				SonicInternal.getInternal().deliverStatus(SonicStatusMessage.MessageTypeEnum.NETWORK_STATUS,false, 0, "DNS Failure "+exe);

			}

			// mResponseCode keeps its status if the exception came after the status line was read;
			// otherwise it stays at -1.
			response.mResponseText	= exe.getMessage();
			response.mSuccesful		= false;
		}

		return (response);
	}
	public void			executeAsync(HttpRequestCompleteListener listener)
	{
		// The listener is stored before the task starts because the worker thread reads it through
		// getListener. Each call creates a new task, since an AsyncTask can run only once.
		setListener(listener);
		mAsyncTask = new HttpRequestTask(this);
		mAsyncTask.execute();
	}

	public Context	    getContext() { return (mContext); }
	public String		getEntityEncoding() { return (mEntityEncoding); }
	public String		getEntityType() { return (mEntityType); }
	public HashMap<String, String> 
						getHeaders() { if (null == mHeaders) mHeaders = new HashMap<String, String>(); return (mHeaders); }
	public HttpRequestCompleteListener
						getListener() { return (mListener); }
	public int			getRequestCode() { return (mRequestCode); }
	public String		getStringEntity() { return (mStringEntity); }
	public int			getTimeoutSeconds() { return (mTimeoutSeconds); }
	public String       getUrl() { return (mUrl); }
	public Object	    getUserInfo() { return (mUserInfo); }

	public boolean      isRaw() { return (mRaw); }

	public void         setContext(Context context) { mContext = context; }
	public void			setEntityEncoding(String entityEncoding) { mEntityEncoding = entityEncoding; }
	public void			setEntityType(String entityType) { mEntityType = entityType; }
	/**
	 * Replaces the whole header map. Passing null drops all headers, and a new empty map is
	 * created on the next getHeaders call.
	 */
	public void			setHeaders(HashMap<String, String> headers) { mHeaders = headers; }
	public void			setListener(HttpRequestCompleteListener listener) { mListener = listener; }
	public void			setMethod(HttpRequestMethod method) { this.mMethod = method; }
	public void			setParams(HttpParams params) { mParams = params; }
	public void         setRaw(boolean isRaw) { mRaw = isRaw; }
	private void		setRequestCode(int requestCode) { mRequestCode = requestCode; }
	public void			setStringEntity(String stringEntity) { mStringEntity = stringEntity; }
	/**
	 * In seconds; execute multiplies it by 1000, so the product has to fit in an int.
	 */
	public void			setTimeoutSeconds(int seconds) { mTimeoutSeconds = seconds; }
	public void         setUrl(String url) { mUrl = url; }
	public void	        setUserInfo(Object userInfo) { mUserInfo = userInfo; }

	/**
	 * Each constant carries its HTTP verb as text; execute switches on the constant itself rather
	 * than on that string.
	 */
	public enum HttpRequestMethod
	{
		GET     ("GET"),
		POST    ("POST"),
		PUT     ("PUT"),
		DELETE  ("DELETE");
		
		private String	mMethod;
		
		private HttpRequestMethod(String method)
		{
			mMethod = method;
		}
		
		public String getMethod()
		{
			return (mMethod);
		}
	};

	/**
	 * For async requests, one of the two background methods runs on the worker thread first, then
	 * one of the main-thread methods in onPostExecute. An exception from
	 * onHttpRequestSuccessInBackground turns the result into a failure.
	 */
	public interface HttpRequestCompleteListener
	{
		public void		onHttpRequestFailed(HttpResponse response);
		public void		onHttpRequestFailedInBackground(HttpResponse response);
		public void		onHttpRequestSuccess(HttpResponse response);
		public void		onHttpRequestSuccessInBackground(HttpResponse response) throws Exception;
	}
	/**
	 * Holds the outcome of one execute call. It is an inner class, so execute and the task write
	 * its private fields directly instead of through setters.
	 */
	public class HttpResponse
	{
		private HttpRequest mRequest;
		private int			mResponseCode;
		private long        mResponseContentLength;
		private String      mResponseContentEncoding;
		private String      mResponseText;
		private File        mResponseFile;
		private String      mResponseContentType;
		private boolean		mSuccesful;
		private long        mResponseLastModTime;

		public HttpResponse(HttpRequest request)
		{
			mRequest                = request;
			mSuccesful              = false;
			// -1 means no status line was received, as when the host cannot be resolved.
			mResponseCode           = -1;
			mResponseText           = null;
			mResponseFile           = null;
			mResponseContentType    = null;
			mResponseContentEncoding= null;
			mResponseLastModTime    = 0;
		}

		public Context  getContext() { return (mRequest.getContext()); }
        public HttpRequest getRequest() { return (mRequest); }
		public int		getRequestCode() { return (mRequest.getRequestCode()); }
		public int	    getResponseCode() { return (mResponseCode); }
		public String   getResponseContentEncoding() {return (mResponseContentEncoding); }
		public long		getResponseContentLength() { return (mResponseContentLength); }
		public String   getResponseContentType() { return (mResponseContentType); }

		public File     getResponseFile() { return (mResponseFile); }
		public long     getResponseLastModTime() { return (mResponseLastModTime); }
		public String   getResponseText() { return (mResponseText); }
		public Object	getUserInfo() { return (mRequest.getUserInfo()); }

		public boolean  isRaw() { return (mRequest.isRaw()); }
		public boolean	wasSuccesful() { return (mSuccesful); }
	}

	/**
	 * Runs execute() off the main thread and sends the result to the request's listener, first on
	 * the worker thread and then on the main thread.
	 */
	private class HttpRequestTask extends AsyncTask<Void, Void, Void>
	{
		private HttpRequest	mRequest;
		private HttpResponse mResponse;
		
		public HttpRequestTask(HttpRequest request)
		{
			mRequest = request;
		}

		@Override
		protected Void	doInBackground(Void... params){
			mResponse = mRequest.execute();
			// Cleared right after execute returns, so a later cancelExecuteAsync cannot cancel a
			// request that has already finished.
			mRequest.mAsyncTask = null;

			if	(mResponse.wasSuccesful())
			{
				try
				{
					mRequest.getListener().onHttpRequestSuccessInBackground(mResponse);
				}
				catch (Exception exe)
				{

					Log.d(TAG, "Failed to execute task", exe);
					SonicInternal.getInternal().deliverStatus(SonicStatusMessage.MessageTypeEnum.NETWORK_STATUS,false, 0, "Responce Exception "+exe);
					// Marking the response failed makes onPostExecute call onHttpRequestFailed
					// instead of onHttpRequestSuccess, so the main thread sees the same outcome as
					// the background failure callback.
					mResponse.mSuccesful = false;
					mRequest.getListener().onHttpRequestFailedInBackground(mResponse);
				}
			}
			else
			{
				mRequest.getListener().onHttpRequestFailedInBackground(mResponse);
			}
			
			return (null);
		}

		@Override
		protected void	onPostExecute(Void result)
		{
			super.onPostExecute(result);

			// Runs on the main thread after doInBackground. The network status sent here carries
			// the HTTP code, or -1 when no status line was received.
			if	(null != mRequest.getListener())
			{
				if	(mResponse.wasSuccesful())
				{
					mRequest.getListener().onHttpRequestSuccess(mResponse);

					SonicInternal.getInternal().deliverStatus(SonicStatusMessage.MessageTypeEnum.NETWORK_STATUS,true, 0, "Network Success" );
				}
				else
				{
					mRequest.getListener().onHttpRequestFailed(mResponse);
					SonicInternal.getInternal().deliverStatus(SonicStatusMessage.MessageTypeEnum.NETWORK_STATUS,false, mResponse.mResponseCode, "Network Falure="+mResponse.mResponseCode);
				}
			}
		}
	}

	/**
	 * Describes one file to upload under a form parameter name. All constructors go through the
	 * same validation, so a built instance always has an existing file and non-blank names.
	 */
	public class HttpUploadFile
	{
		private File 	mFile;
		private String	mFilenameToSendAs;
		private String  mParamName;

		public HttpUploadFile(File file, String paramName)
		{
			// The name sent defaults to the file's own name; for "/sdcard/a/photo.jpg" it is
			// "photo.jpg".
			initHttpUploadFile(file, paramName, file.getName());
		}
		public HttpUploadFile(File file, String paramName, String filenameToSendAs)
		{
			initHttpUploadFile(file, paramName, filenameToSendAs);
		}
		public HttpUploadFile(String path, String paramName)
		{
			File file = new File(path);
			
			initHttpUploadFile(file, paramName, file.getName());
		}
		public HttpUploadFile(String path, String paramName, String filenameToSendAs)
		{
			initHttpUploadFile(new File(path), paramName, filenameToSendAs);
		}

		private void	initHttpUploadFile(File file, String paramName, String filenameToSendAs)
		{
			// Checks run in order: null file, missing file, then blank parameter name, then blank
			// send-as name. The missing-file case is wrapped in a RuntimeException so the
			// constructors need not declare a checked exception.
			if	(null == file)
				throw new NullPointerException("Cannot create a DBHttpUpload file with a null file.");

			if	(! file.exists())
				throw new RuntimeException(new FileNotFoundException("The file you are trying to upload does not exist - fullpath:" + file.getAbsolutePath()));

			if	((null == paramName) || (paramName.length() < 1))
				throw new NullPointerException("Cannot create a DBHttpUpload file with a null or blank param name.");

			if	((null == filenameToSendAs) || (filenameToSendAs.length() < 1))
				throw new NullPointerException("Cannot create a DBHttpUpload file with a null or blank filenameToSend.");

			mFile				= file;
			mParamName	 		= paramName;
			mFilenameToSendAs 	= filenameToSendAs;
		}

		public File 	getFile() { return (mFile); }
		public String   getFilenameToSendAs() { return (mFilenameToSendAs); }
		public String   getParamName() { return (mParamName); }
	}

	private Context			mContext            = null;
	private String			mEntityEncoding	    = null;
	private String			mEntityType		    = null;
	private HashMap<String, String> 
							mHeaders			= null;
	private HttpRequestMethod
							mMethod;
	private HttpRequestCompleteListener
							mListener;
	private int				mRequestCode		                        = 0;
	private int			    mRequestType								= 0;
	private boolean         mRaw;
	private String			mStringEntity		= null;
	private String			mUrl				= null;
	private HttpParams		mParams;
	private HttpRequestTask mAsyncTask;
	private Object			mUserInfo;

	private ArrayList<HttpUploadFile> mFilesToUpload = null;

	/**
	 * Same default as the constructor sets; setTimeoutSeconds can change it before execute.
	 */
	private int				mTimeoutSeconds		= DEFAULT_TIMEOUT_SECONDS;
}

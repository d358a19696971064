/*
 * HTTP helpers built on Apache HttpClient and HttpURLConnection. The GET and form-POST methods
 * take a timeout in seconds, add any extra headers and return the response body as text, accepting
 * only status 200 or 206. uploadFile builds a multipart/form-data body by hand: the plain
 * parameters first, then one file part, all separated by a fixed boundary. The GET method throws a
 * checked Exception, while the POST and upload methods print the failure and rethrow it as a
 * RuntimeException.
 */
package com.cyberen.sdk.core.internal.helpers;

import com.cyberen.sdk.core.internal.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HTTPHelper
{
	private static final String	TAG							= "HTTPHelper";

	private static final String	TWO_HYPHENS					= "--";

	private static final String	BOUNDRY						= "*****";

	private static final String	LINE_END					= "\r\n";

	/**
	 * Ends the multipart body as "--*****--\r\n"; POST_SEPERATOR, "--*****\r\n", starts each part.
	 */
	private static final String	POST_CLOSER					= TWO_HYPHENS + BOUNDRY + TWO_HYPHENS + LINE_END;

	private static final String	POST_SEPERATOR				= TWO_HYPHENS + BOUNDRY + LINE_END;

	/**
	 * The header ends in CRLF; callers then write LINE_END to add the blank line that separates
	 * part headers from part content.
	 */
	private static final String	PARAM_CONTENT_DISPO_FORMAT	= "Content-Disposition: form-data; name=\"%s\"\r\n";

	private static final String	FILE_CONTENT_DISPO_FORMAT	= "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n";

	private final static int	HTTP_TYPE_GET				= 1;

	private final static int	HTTP_TYPE_POST				= 2;

	public static String fetchHttpGetText(String url, Map<String,String> headers, int timeout) throws Exception
	{
		HttpParams params = new BasicHttpParams();
		// The timeout is given in seconds and converted to milliseconds, so 15 becomes 15000 for
		// both the connect and the socket-read timeout.
		HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);
		HttpConnectionParams.setSoTimeout(params, timeout * 1000);
		HttpGet request = new HttpGet(url);
		if( headers != null )
		{
			for( String headerKey : headers.keySet() )
			{
				request.addHeader(headerKey, headers.get(headerKey));
			}
		}
		HttpResponse response = new DefaultHttpClient(params).execute(request);
		// Any other status, for example 404, becomes an Exception that carries the status code.
		if( response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 206 )
		{
			return DataHelper.getTextFromStream(response.getEntity().getContent());
		}
		else
			throw new Exception("Error returned during http request, status " + response.getStatusLine().getStatusCode());
	}

	/**
	 * The same form POST, sent without extra headers.
	 */
	public static String fetchHttpPostText(String url, List<NameValuePair> params, int timeout)
	{
		return fetchHttpPostText(url, params, null, timeout);
	}

	public static String fetchHttpPostText(String url, List<NameValuePair> params, Map<String,String> headers, int timeout)
	{
		try
		{
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout * 1000);
			HttpConnectionParams.setSoTimeout(httpParams, timeout * 1000);
			HttpPost request = new HttpPost(url);
			// The parameters are sent as a UTF-8 url-encoded form body.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			if( headers != null )
			{
				for( String headerKey : headers.keySet() )
				{
					request.addHeader(headerKey, headers.get(headerKey));
				}
			}
			HttpResponse response = new DefaultHttpClient(httpParams).execute(request);
			if( response.getStatusLine().getStatusCode() == 200 || response.getStatusLine().getStatusCode() == 206 )
			{
				String text = DataHelper.getTextFromStream(response.getEntity().getContent());
				// The entity is consumed after reading so the connection's resources are released.
				response.getEntity().consumeContent();
				return text;
			}
			else
				throw new Exception("Error returned during http request, status " + response.getStatusLine().getStatusCode());
		}
		catch(Exception ex)
		{
			// This also catches the non-200/206 exception thrown above, so every failure reaches
			// the caller unchecked.
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	/**
	 * remoteFile is the target URL; key is the form field name of the file part and filename is
	 * the name sent in its disposition header.
	 */
	public static String uploadFile(String remoteFile, List<NameValuePair> params, File sourceFile, String key, String filename)
	{
		Log.d(TAG, "BEGINNING FILE UPLOAD");
		try
		{
			FileInputStream fileInputStream = new FileInputStream(sourceFile);
			HttpURLConnection conn = (HttpURLConnection) new URL(remoteFile).openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// The boundary named here must match the "*****" written between parts in the body.
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDRY);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			// A separator opens the body, and each parameter part is followed by another, so the
			// file part always comes right after a separator.
			dos.writeBytes(POST_SEPERATOR);

			// Add Parameters
			if( params != null )
				for( int pid = 0; pid < params.size(); pid++ )
				{
					NameValuePair pair = params.get(pid);
					// For a pair a=1 this writes the disposition line, a blank line, "1\r\n" and
					// then a separator.
					dos.writeBytes(String.format(PARAM_CONTENT_DISPO_FORMAT, pair.getName()));
					dos.writeBytes(LINE_END);
					dos.writeBytes(pair.getValue() + LINE_END);
					dos.writeBytes(POST_SEPERATOR);
				}

			// Add File
			dos.writeBytes(String.format(FILE_CONTENT_DISPO_FORMAT, key, filename));
			dos.writeBytes(LINE_END);
			// The file bytes are copied unencoded into the body, followed by CRLF and the closing
			// boundary.
			DataHelper.copyFromStreamToStream(fileInputStream, dos, false, false);
			fileInputStream.close();
			dos.writeBytes(LINE_END);

			// Closure Line
			dos.writeBytes(POST_CLOSER);

			dos.flush();

			// Reading the response stream sends the request; on an error status HttpURLConnection
			// throws here, which ends as a RuntimeException.
			InputStream responseStream = conn.getInputStream();
			String response = DataHelper.getTextFromStream(responseStream);
			Log.d(TAG, "Succesfully uploaded file, response = " + response);
			dos.close();
			return response;
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}
}
